package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Command header for pasting data into a sheeteditor row!
 */
public class PasteAppendCommandHeader extends CmdHeader implements PropertyChangeListener
{

	/**
	 * Null until setMasterCATlet; propertyChange and cleanup depend on it being set first.
	 */
	private VPMSheetEditorCATlet catlet = null;

	public PasteAppendCommandHeader() { 

		super();
		setValid(true);
		//valid means if the command was enabled or disabled, this does not impact the visibility or enability of the command

		if (!ENOVServerFlags.isMVAinSheetEditorActivated()) { 
			// Visibility follows the MVA server flag once, at construction.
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
		super.setMasterCATlet(catlet);
		//we need to cast thhe catlet
		this.catlet = (VPMSheetEditorCATlet)catlet;
		// Registered after the cast so events always find the field set.
		this.catlet.getSheetEditor().addPropertyChangeListener(this);
	}

	public void cleanup()
	{
		super.cleanup();
		// Removes the listener registered in setMasterCATlet.
		catlet.getSheetEditor().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent ev) {

		// Only "rowSelection" events change the state; column selection is ignored here.
		if (ev.getPropertyName().equals("rowSelection")) {
			// an event occured concerning the selection of the rows. 
			// only enable this command if rows are selected

			if (catlet.getSheetEditor().getSelectedXNodes() == null || catlet.getSheetEditor().getSelectedXNodes().length <=0) { 
				//no selection then automatically set commad to disabled
				setEnabled(false); 
			}
			else { 
				//we now need to check if the mva flag is active
				if (ENOVServerFlags.isMVAinSheetEditorActivated() && catlet.getSheetEditor().copyColumnsAreMVA()) { 
					// Enabled only with rows selected, the MVA flag active and the copied columns
					// all reported as MVA by copyColumnsAreMVA.
					setEnabled(true);
				}
				else { 
					setEnabled(false); 
				}



			}



		}


	}
}
