/*
 * Edits a milestone cell through a CfgDialogMilestones dialog opened by a single-click button in
 * the cell. When editing starts, the delegate pre-selects the current value in the dialog and
 * getTableCellEditorComponent records it in _cellValue. OK replaces _cellValue with the dialog's
 * selected milestone and stops editing, while Cancel cancels, leaving the model unchanged.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.config.boxes.chooser.CfgDialogMilestones;
import com.lanvebex.vpm.infra.CfgSOMilestone;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CfgMilestoneEditor extends DefaultCellEditor
implements ActionListener
{
  private JButton               _button = new JButton();
  CfgDialogMilestones 			_milestonesDialog = null;
 
 private CfgSOMilestone 		_selectedMilestone = null;
  private Object _cellValue = null;
  private TableModel _specModel;
  private boolean _usedForFilterDefinition;

	public CfgMilestoneEditor(byte[] contextUUID, byte flags) 
  {
		// The JCheckBox only satisfies the superclass constructor; editorComponent and delegate
		// are replaced below.
		super(new JCheckBox());
		_milestonesDialog = new CfgDialogMilestones(contextUUID, flags);
		_milestonesDialog.OKButton.addActionListener(this);
    _milestonesDialog.cancelButton.addActionListener(this);

		
    _button.setBackground(Color.white);
    _button.setForeground (Color.white);
    _button.setBorderPainted(false);
    _button.setMargin(new Insets (0, 0, 0, 0));

    editorComponent = _button;

    setClickCountToStart(1);
    _button.addActionListener(this);
	
    delegate = new EditorDelegate() {
      public void setValue(Object value)  
      {
    	  // A null value, or one arriving while the dialog is open, leaves the dialog's previous
    	  // selection in place.
    	  if(null != value) {
	    	  if (!_milestonesDialog.isShowing()) 
				{
		        	 Vector vect = new Vector();
		        	 // The dialog takes a Vector, so the single cell value is wrapped as a
		        	 // one-element list.
		        	 vect.addElement(value);
		        	 _milestonesDialog.setSelectedMilestones(vect);

				}
    	  }
      }
    };
	}

  	public void setUUID (byte[] UUID) {
		
	}


  /**
   * returns the selected milestone
   */
public Object getCellEditorValue() 
  {
      // Holds the milestone confirmed with OK in this edit, otherwise the cell's own value.
      return _cellValue;
  }


	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		JButton c = (JButton)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// This is set after super, which has already pushed the value to the dialog through the
		// delegate, so each edit begins with the cell's own value until OK replaces it.
		_cellValue = value;


		if( value != null )
		{
			c.setToolTipText(value.toString());
		} 
		else
		{
			c.setToolTipText(null);
		}

		return editorComponent;
	}

  	public void actionPerformed(ActionEvent event) 
	{		
		if (event.getSource().equals(_button)) 
		{

			if (!_milestonesDialog.isShowing()) 
			{
				_milestonesDialog.show();
			}
		} 
		else if (event.getSource().equals(_milestonesDialog.OKButton)) 
		{
			_selectedMilestone = _milestonesDialog.getSelectedMilestone();
			_cellValue = _selectedMilestone;

			fireEditingStopped();
		} 
		else if (event.getSource().equals(_milestonesDialog.cancelButton)) 
		{
			
			
			fireEditingCanceled();
		}
	}

	protected void fireEditingStopped()
	{
		super.fireEditingStopped();
		
	}

}
