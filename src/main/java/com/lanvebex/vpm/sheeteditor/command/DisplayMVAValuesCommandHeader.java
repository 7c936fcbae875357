package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Command header for displaying MVA values for selected cells
 */
public class DisplayMVAValuesCommandHeader  extends CmdHeader implements PropertyChangeListener
{

	/**
	 * Stays null until setMasterCATlet runs; propertyChange and cleanup dereference it, so they
	 * must not run before that call.
	 */
	private VPMSheetEditorCATlet catlet = null;

	public DisplayMVAValuesCommandHeader() { 

		super();
		setValid(true);
		//valid means if the command was enabled or disabled, this does not impact the visibility or enability of the command

		if (!ENOVServerFlags.isMVAinSheetEditorActivated()) { 
			// Visibility is decided once, when the header is built; a later change of the server
			// flag does not show or hide it.
			setVisible(false);
		}
		else {
			setVisible(true);
		}
		// A command can be enabled or disabled but still be visible. Here the command starts disabled
		// until a suitable selection is made
		setEnabled(false);
	}

	/*
	 * <b>Description:</b> 
	 * Set the master CATlet 
	 * <br><b>Role:</b> Sets the CATlet that owns this Command 
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		// The superclass is set up first, then the editor listener is registered, so selection
		// events reach a header that already knows its CATlet.
		super.setMasterCATlet(catlet);
		//we need to cast thhe catlet
		this.catlet = (VPMSheetEditorCATlet)catlet;
		// we need to listen for any selections on the cells . This means listening to properties and selections made on the catlet.
		this.catlet.getSheetEditor().addPropertyChangeListener(this);
	}

	public void cleanup()
	{
		super.cleanup();
		// Unregisters the listener added in setMasterCATlet so the editor stops calling back into
		// this header.
		catlet.getSheetEditor().removePropertyChangeListener(this);

	}

	public void propertyChange(PropertyChangeEvent ev) {

		// Property names are matched case-sensitively: "rowSelection" and "ColumnSelection" differ
		// in case, and only these two events update the state.
		if (ev.getPropertyName().equals("rowSelection") || ev.getPropertyName().equals("ColumnSelection")) {
			// an event occurred concerning the selection of the cells.
			// we need to check into the selection we received the columns contain MVA
			if (catlet.getSheetEditor().getSelectedXNodes() == null || catlet.getSheetEditor().getSelectedXNodes().length <=0) { 
				//no selection then automatically set commad to disabled
				setEnabled(false); 
			}
			else { 

				// A non-empty row selection is needed, but the enabling rule itself is
				// isCommandPossible.
				if (isCommandPossible()) { 
					setEnabled(true); 
				}
				else { 
					setEnabled(false); 
				}


			}



		}


	}
	/**
	 * True only with no MVA values dialog open and exactly one selected column whose attribute
	 * vpmtype is 5; zero or several columns, or a null array, give false.
	 */
	public boolean isCommandPossible() { 

		VPMSheetEditor2 table = catlet.getSheetEditor();
		if ( table == null) {	return (false); }
		else {
			// another dialog is opened.
			if (table.isMVAValuesDialogPresent()) { 
				// Disabling while the dialog is open keeps a second dialog from being opened over
				// it.
				return false;
			}


			else {
				boolean answer = false;
				int[]  selectedColumns = table.getSelectedColumns();
				if (selectedColumns == null) { answer = false; }
				else if (selectedColumns.length != 1) { answer = false; }
				else { 
					// a single column is selected     
					if (table.getSheetModel().getColumnDescription(selectedColumns[0]).getAttribute().vpmtype == 5)
					{
						answer = true;
					}
				}
				return answer;
			}
		}

	}
}
