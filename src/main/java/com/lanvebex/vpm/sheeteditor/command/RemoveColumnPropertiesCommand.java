package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.editors.MVACellEditor;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 * This command wil attempt to remove the Workspace column definitions
 * from a list of columns
 */
public class RemoveColumnPropertiesCommand extends Command {

		/** 
		 * Default constructor
		 */
		public RemoveColumnPropertiesCommand() {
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

			// An open MVA cell editor is made visible and its edit stopped, so a pending value is
			// not left in the editor while the column settings are reset.
			if (ENOVServerFlags.isMVAinSheetEditorActivated() && catlet.getSheetEditor().getCellEditor() instanceof MVACellEditor && ((MVACellEditor)catlet.getSheetEditor().getCellEditor()).isEditorOpened()) { 
					((MVACellEditor)catlet.getSheetEditor().getCellEditor()).setVisible(true);
					((MVACellEditor)catlet.getSheetEditor().getCellEditor()).stopCellEditing();

				}
			// get the current type of the model
			
			String currentType = catlet.getSheetModel().getCurrentType();
			
			// Set only inside the try; any exception leaves through the catch, so it is never read
			// unassigned.
			boolean result;
			
			try
            {

	            	// The waiting cursor is hidden before the server call and shown after it, then
	            	// hidden again at the end; every path, the catch included, ends hidden.
	            	CommonSupport.hideWaitingCursor();
	                // The server command is looked up by the name "VDO_RemoveColumnSettings" and
	                // given the model's current type as its only parameter.
	                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_RemoveColumnSettings");
	                command.setParameter("type",currentType);
	                result = command.execute();
	                CommonSupport.showWaitingCursor();
	                // A false result shows the command's messages in an error dialog before the
	                // failure status message.
	                if(!result) {
	                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    				catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.RemoveColumnDefFailed"));
	                   }
	                 else 
	    				catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.RemoveColumnDefSuccessful"));
	                CommonSupport.hideWaitingCursor();
            }
            catch(Exception ex)
            {
                CommonSupport.hideWaitingCursor();
                // Any exception becomes an Error carrying only the message, so the finish event
                // and column restore below are skipped.
                throw new Error(ex.getMessage());
            }
			
			//indicate to CommandInvoker that this Command is finished
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			// ajour des headers
			catlet.getSheetModel().restoreOriginalColumns(catlet.getOriginalListOfColumns());
			
			//revoir le style des headers
			 catlet.getSheetEditor().HEADER_RENDERER.setHorizontalAlignment(SwingConstants.CENTER);
			 // Effacement de la liste des colonnes cachées
			 catlet.getSheetEditor().clearhiddenColumnVisibility();
			 // Effacement de la liste des colonnes qui doivent afficher le ctx menu
			 catlet.getSheetEditor().clearcolumnsToShowPopupMenus();
			
			// After the server call the columns are restored and every column gets the shared
			// centred header renderer, so headers look uniform again.
			TableColumnModel	 tcm = catlet.getSheetEditor().getColumnModel();
			TableColumn  tempTableColumn ;
			
			// The count is read on every pass, so the loop covers the columns present after the
			// restore.
			for(int i=0; i< tcm.getColumnCount() ; i++){
			tempTableColumn = tcm.getColumn(i);

			tempTableColumn.setHeaderRenderer(catlet.getSheetEditor().HEADER_RENDERER);
			
			}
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
