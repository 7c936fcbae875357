/*
 * Deletes the product components selected in the master CATlet's model once the user confirms.
 * start reads the last and all selections and stops at once on a product root. It then picks a
 * confirmation message, which becomes a clipboard-overlap warning when the model reports one, and
 * asks OK/Cancel. Each component is then deleted in turn, with its parent reloaded in the tree
 * view and the outcome shown on the status bar. Failures the model reports end in an error dialog,
 * and every path fires UNSELECTED so the command finishes.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.omg.CORBA.SystemException;

public class DeleteProductComponent extends Command {


	/** Command Initialization */
	public void initialize() {
	}
	public void suspend() {
	}
	public void resume() {
	}
	/** action corresponding to the command   */
	public void start() {
		System.out.println("DeleteProductComponent.start() ");

		ProductComponentModel model = ( (PCoCATlet) getMasterCATlet()).getProductComponentModel();
		productComponent selection = model.getLastSelection();
		productComponent[] allSelection = model.getAllSelection();
		// Failure messages later in start use this name, so with several components selected they
		// name the last-selected one, not the one being deleted.
		String[] names = { selection.getNode().Name };

		String message ;
		String title ;
		boolean toContinue = true;
		try {
			// If any bundle lookup throws, both message and title fall back to fixed English text.
			message = VpmLanguage.VPMProductComponentRB.getString("deleteComponent");
			VpmLanguage.VPMProductComponentRB.getString("deleteProduct" );
			title = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
		}
		catch (Exception e) {
			//software problem 
			message ="Do you want to delete the selected component(s)?" ;
			title = "Warning";
		}

		// delete a root should be handle in the userConsole
		if (selection.getNode().Type.equals("ENOVIA_VPMProductRootClass") == true) {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		
		// warn when the selection matches objects on the clipboard
		if (!model.confirmGCOsAreNotOnClipboard(allSelection)) {
			try {
				message = VpmLanguage.VPMProductComponentRB.getString("deleteComponentWhenOnBuffer");
				}
			catch (Exception errex) {
				message = "GCOs (or their children) from both the current selection and the Clipboard match."
							+"\nPaste of the clipboard may not perform properly for these objects if the delete is performed. " 
							+"\nAre you sure you want to delete the selected GCOs?";
				title = "Warning";
			}			
		}		
		
		
		
		// Any answer other than OK, including closing the dialog, clears toContinue; the loop
		// below still runs but deletes nothing.
		if (CATJOvalButtonPane.showConfirmDialog((PCoCATlet) getMasterCATlet(), message, title,
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
			toContinue = false;
		}

		/**
		execute the action
		*/
		boolean errors = false;
		for( int i=0; i< allSelection.length; i++) {
			productComponent comp = allSelection[i];
			if (comp == null && allSelection.length != 1) {
				if (toContinue) {
					String[] n = { comp.getNode().Name };
					message = MessageFormat.format(VpmLanguage.VPMProductComponentRB.getString("deleteStructure"), names);
					CATJOvalButtonPane.showMessageDialog((PCoCATlet) getMasterCATlet(),
						message);
				}
			}
			else {
	
				if (toContinue) {
					try {
						// The parent is read before deletePCO so the tree reload can target the
						// node that held comp.
						productComponent root = (productComponent) comp.getParent();
						boolean deleteOK = model.deletePCO(comp);
						if( deleteOK == true) {
							((productComponentView) ((PCoCATlet) getMasterCATlet()).getView()).reloadPCOInCurrentTree(root);
							// A multi-selection gets one generic success line, a single selection
							// a line naming comp; each success overwrites the status bar.
							if (allSelection.length > 1 ) {
								message = VpmLanguage.VPMProductComponentRB.getString("SBDelete2") + " "
									+VpmLanguage.VPMProductComponentRB.getString("SBSuccess") ;
							}
							else {
								message = VpmLanguage.VPMProductComponentRB.getString("SBDelete") + " "
									+"\"" + comp.getNode().Name +"\" "
									+VpmLanguage.VPMProductComponentRB.getString("SBSuccess") ;
								}
							((PCoCATlet) getMasterCATlet()).displayStatusBarMessage(message);
						}
						else if (((productComponentView) ((PCoCATlet) getMasterCATlet()).getView()).doesGCOExist(comp)) {
							message = VpmLanguage.VPMProductComponentRB.getString("SBDelete") + " "
									+"\"" + names[0] +"\" "
									+VpmLanguage.VPMProductComponentRB.getString("SBFailed") ;
							((PCoCATlet) getMasterCATlet()).displayStatusBarMessage(message);
							errors = true;
						}
					} // end try
					catch (VPMServerException ex) {
						message = VpmLanguage.VPMProductComponentRB.getString("SBDelete") + " "
									+"\"" + names[0] +"\" "
									+VpmLanguage.VPMProductComponentRB.getString("SBFailed") ;
						((PCoCATlet) getMasterCATlet()).displayStatusBarMessage(message);
						ex.printStackTrace();
					}
					catch (SystemException ex2) {
						message = VpmLanguage.VPMProductComponentRB.getString("SBDelete") + " "
									+"\"" + names[0] +"\" "
									+VpmLanguage.VPMProductComponentRB.getString("SBFailed") ;
						((PCoCATlet) getMasterCATlet()).displayStatusBarMessage(message);
						ex2.printStackTrace();
					}
	
				} // end to continue
				} // end else
		}//end for

		if (errors) {
			// For several components the status bar is cleared first; either way the dialog shows
			// the model's error text.
			if (allSelection.length > 1 ) {
				((PCoCATlet) getMasterCATlet()).displayStatusBarMessage("");
				VpmUtilities.displayVPMErrorDialog( model.getVpmErrorMsg() );
			}
			else {
				VpmUtilities.displayVPMErrorDialog( model.getVpmErrorMsg() );
			}
		}

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/** 	the command should stop */
	public void stop() {
	}
	/** Cleanup stuff if any */
	public void cleanup() {
	}

}
