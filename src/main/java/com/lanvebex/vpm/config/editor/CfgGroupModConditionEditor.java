/*
 * Edits a table cell holding a NormalValue by opening a dialog that wraps a
 * CfgViewGroupModCondition view. A click on the cell's button shows the dialog, its OK button
 * stops editing and its Cancel button cancels it; all three are routed through actionPerformed.
 * The view is the shared state: the delegate fills it from the cell value when editing starts, and
 * getCellEditorValue reads the edited value back from it.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.view.CfgViewGroupModCondition;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;

public class CfgGroupModConditionEditor extends DefaultCellEditor implements ActionListener
{
  private JButton               _button = new JButton();
  private OKCancelCommandDialog _dialog = null;

  /** View groupModCondition dialog */
  CfgViewGroupModCondition   _groupModCondition = null;
  



	public CfgGroupModConditionEditor(String dialogTitle, byte[] filterUUID) 
  {
		// The JCheckBox only satisfies the superclass constructor; editorComponent and delegate
		// are replaced below.
		super(new JCheckBox());

    _dialog = new OKCancelCommandDialog(new JLabel(), dialogTitle);
    _groupModCondition = new CfgViewGroupModCondition(filterUUID);
    Container contentPane = _dialog.getContentPane();
    contentPane.add("Center", _groupModCondition);
    contentPane.setBackground(_groupModCondition.getBackground());
    _dialog.validate();
    _dialog.setBounds(100,100,350,200);
    _dialog.OKButton.addActionListener(this);
    _dialog.cancelButton.addActionListener(this);
	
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
        // Any value that is not a NormalValue throws ClassCastException here. The superclass calls
        // this from getTableCellEditorComponent before the tooltip is set.
        _groupModCondition.fillTable((NormalValue)value);
      }
    };
	}


  /**
   * returns the selected groupModCondition
   */
  public Object getCellEditorValue() 
  {
      // JTable reads this only when editing stops, so values left in the view after Cancel are not
      // written to the model.
      return _groupModCondition.getNormalValue();
  }


  public Component getTableCellEditorComponent(JTable table, Object value,
          boolean isSelected,
          int row, int column) 
  {
      JButton c = (JButton)super.getTableCellEditorComponent(table, value,
                                                      isSelected,
                                                      row, column);

      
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
		// The check keeps a click made while the dialog is open from showing it again.
		if (!_dialog.isShowing()) 
			{
		
        _dialog.show();
			}
		} 
    else if (event.getSource().equals(_dialog.OKButton)) 
    {	
		fireEditingStopped();
		} 
    else if (event.getSource().equals(_dialog.cancelButton)) 
    {
		fireEditingCanceled();
		}
	}

	protected void fireEditingStopped()
	{
		super.fireEditingStopped();
	}

}
