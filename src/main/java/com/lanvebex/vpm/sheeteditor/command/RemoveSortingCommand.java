package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.editors.MVACellEditor;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/** 
 * This command wil attempt to remove the sorting defined on the model
 * 
 */
public class RemoveSortingCommand extends Command {

		/** 
		 * Default constructor
		 */
		public RemoveSortingCommand() {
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
			VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) getMasterCATlet();
			// Any open MVA cell edit is closed first so removing the sort does not reorder rows
			// under an active editor.
			if (ENOVServerFlags.isMVAinSheetEditorActivated() && catlet.getSheetEditor().getCellEditor() instanceof MVACellEditor && ((MVACellEditor)catlet.getSheetEditor().getCellEditor()).isEditorOpened()) { 
				((MVACellEditor)catlet.getSheetEditor().getCellEditor()).setVisible(true);
				((MVACellEditor)catlet.getSheetEditor().getCellEditor()).stopCellEditing();
			}
			
		    // A run of spaces overwrites whatever status message was showing.
		    catlet.displayStatusBarMessage("                                                             ");
		    
		    catlet.getSheetEditor().removeSorting();
			// Headers are repainted after removing the sort so sort indicators disappear.
			catlet.repaintHeaders();
			
			
			
		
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
