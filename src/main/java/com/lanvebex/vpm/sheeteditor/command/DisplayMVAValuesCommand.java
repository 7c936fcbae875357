package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

/** 
 * This command displays the MVA values for the MVA selected cells
 */
public class DisplayMVAValuesCommand extends Command {

		/** 
		 * Default constructor
		 */
		public DisplayMVAValuesCommand() {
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

			// The cast assumes this command is only ever hosted by a VPMSheetEditorCATlet; any
			// other master CATlet throws ClassCastException here.
			VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) getMasterCATlet();
			// The finish event is fired only after this call returns, so the invoker treats the
			// command as running while the values are being displayed.
			catlet.getSheetEditor().displayMVAValues();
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
