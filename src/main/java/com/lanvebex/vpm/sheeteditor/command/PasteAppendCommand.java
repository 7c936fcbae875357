package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

/** 
 * This command wil attempt to supply a delimited text value to
 * a list of objects
 */
public class PasteAppendCommand extends Command {

		/** 
		 * Default constructor
		 */
		public PasteAppendCommand() {
		}

		/*
		 * <b>Description:</b> 
		 * Early initialization time of command  
		 * <br><b>Role:</b>This method initializes the command once this when this command instance is first accessed by a user; It then becomes part of the CATlet 
		 */
		public void initialize() {
		}

		/*
		 * <b>Description:</b> 
		 * Start command 
		 * <br><b>Role:</b> Method invokes the Command execution mechanism taking ownership of the supplied thread 
		 */
		public void start() {
			// The cast assumes a VPMSheetEditorCATlet host.
			VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet)getMasterCATlet();

			// 0: full success, 1: partial success, otherwise failure
			int rc = catlet.getSheetEditor().pasteAppend();
			// Each return code maps to its own status message; any value other than 0 or 1,
			// including negatives, shows the failure message.
			if(rc == 0)
				catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.PasteAppendSuccessful"));
			else if(rc == 1)
				catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.PasteAppendPartialSuccess"));
			else
				catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.PasteAppendFailed"));

			//indicate to CommandInvoker that this Command is finished
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

		/*
		 * <b>Description:</b> 
		 * Stop command 
		 * <br><b>Role:</b> This method may be called by the CommandInvoker when the contained start() method has not yet finished 
		 */
		public void stop() {
		}

		/*
		 * <b>Description:</b> 
		 * Cleanup before being garbage collected 
		 * <br><b>Role:</b> This method will be called just prior to this command being discarded 
		 */
		public void cleanup() {

		}

		/*
		 * <b>Description:</b> 
		 * Suspend current command 
		 * <br><b>Role:</b> This method is called when the Command is preempted by another command, or made inactive w/o being destroyed 
		 */
		public void suspend() {
		}

		/*
		 * <b>Description:</b> 
		 * Resume current command 
		 * <br><b>Role:</b> This method is called if the Command becomes active again 
		 */
		public void resume() {
		}
}
