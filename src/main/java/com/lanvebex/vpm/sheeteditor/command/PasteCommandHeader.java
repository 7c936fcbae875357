package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Command header for pasting data into a sheeteditor row!
 */
public class PasteCommandHeader extends CmdHeader implements PropertyChangeListener
{
	/**
	 * Null until setMasterCATlet; used by propertyChange and cleanup.
	 */
	private VPMSheetEditorCATlet catlet = null;

	public PasteCommandHeader() {
		super();
		// Unlike the paste-append header, visibility here does not depend on the MVA server flag.
		setValid(true);
		//valid means if the command was enabled or disabled, this does not impact the visibility or enability of the command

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
		super.setMasterCATlet(catlet);
		//we need to cast thhe catlet
		this.catlet = (VPMSheetEditorCATlet)catlet;
		// Listens to the sheet editor so row selection can toggle the command.
		this.catlet.getSheetEditor().addPropertyChangeListener(this);
	}

	public void cleanup()
	{
		super.cleanup();
		// Removes the listener added in setMasterCATlet.
		catlet.getSheetEditor().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent ev) {

		if (ev.getPropertyName().equals("rowSelection")) {
			// an event occured concerning the selection of the rows. 
			// only enable this command if rows are selected

			if (catlet.getSheetEditor().getSelectedXNodes() == null || catlet.getSheetEditor().getSelectedXNodes().length <=0) { 
				//no selection then automatically set commad to disabled
				setEnabled(false); 
			}
			else { 
				//we now need to check if a cell was copied
				if (catlet.getSheetEditor().cellWasCopied()) { 
					// Enabled only when rows are selected and a cell was copied earlier.
					setEnabled(true);
				}
				else { 
					setEnabled(false); 
				}



			}



		}


	}
}
