/*
 * Exports the navigation representation for the selected node's tree to a local file the user
 * chooses. start runs the "VDPDownloadNavReps" application command with the root's XNode and the
 * selected node's configuration-handler UUID. If that succeeds, it asks for a save path and copies
 * the vault document with the returned key to that file. Failures show the "noNavRep" message or
 * print a stack trace. In every case start ends by firing UNSELECTED, and initialize must run
 * first to set the view and model.
 */
package com.lanvebex.vpm.NavRep.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.vpm.NavRep.catlet.NavRepCATlet;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepModel;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepTreeNode;
import com.lanvebex.vpm.NavRep.catlet.view.NavRepView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.File;

import javax.swing.JFileChooser;

public class ExportCommand extends Command
{
	private static String currDir = null;

	private NavRepCATlet myCATlet = null;
	private NavRepView myView = null;
	private NavRepModel myModel = null;
	
	private static Trace trace = Trace.getInstance("NavRep");


	public ExportCommand() {
		if (currDir == null) {
			currDir = System.getenv("user.home");
		}
	}

	public void initialize() {
		this.myCATlet = ((NavRepCATlet) getMasterCATlet());
		this.myView = this.myCATlet.getNavRepView();
		this.myModel = this.myCATlet.getNavRepModel();
		
	}

	public void start() {
		trace.println("Inside start() of export cmd");

		NavRepTreeNode selectedNode = this.myView.getSelectedNode();

		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPDownloadNavReps");
			// Param0 is always the root's XNode, whichever node is selected; only Param1 comes
			// from the selected node.
			command.setXNodeParameter("Param0", ((NavRepTreeNode)selectedNode.getRoot()).getXNode());
			trace.println("Set the root");
			command.setParameter("Param1", selectedNode.getConfigHandlerUUID());
			trace.println("Set the CH = " + selectedNode.getConfigHandlerUUID());

			boolean toReturn = command.execute();
			// A false result shows "noNavRep", and the file dialog is skipped.
			if (!toReturn) {
				CommonSupport
				.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("noNavRep"));
			}
			if (toReturn) {
				BObjectKey navRepKey = command.getBObjectKeyResult("Result");
				trace.println("In exportCommand : " + selectedNode.toString());

				JFileChooser fc = new JFileChooser(currDir);
				// Mode 0 lets the user pick files only, not directories.
				fc.setFileSelectionMode(0);

				int returnVal = fc.showSaveDialog(CommonSupport.getMainFrame());
				// 0 is the approve result; cancelling or closing the dialog writes nothing.
				if (returnVal == 0) {
					File selectedFilename = fc.getSelectedFile();
					trace.println("selectedFilename = " + selectedFilename.toString());
					// Writes only when the target is new or is an existing writable file; in any
					// other case nothing happens and no message is shown.
					if ((!selectedFilename.exists())
					|| ((selectedFilename.exists()) && (selectedFilename
							.canWrite()))) {
						try {

							ENOVIVaultDocument doc = null;
							// A missing key or UUID leaves doc null, so a message is shown and the
							// copy below is skipped.
							if ((navRepKey != null) && (navRepKey.UUID != null)) 
								doc = myModel.getDocumentFromVault(navRepKey.UUID);
							else {
								CommonSupport
								.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("noNavRep"));
							}
							try {
								if (doc != null) {
									// The document is opened for reading before the copy to the
									// chosen absolute path.
									doc.openRead();
									doc.copyToLocalFile(selectedFilename
											.getAbsolutePath(), true);
								}
							} catch (ENOVIVaultError ene) {
								trace.println("Doc not found in vault");
								CommonSupport
								.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("noNavRep"));
							}

						} catch (Exception exp) {
							exp.printStackTrace();
						}
					}
				}
			} 
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
		// This is outside both try blocks, so the command is deselected even after an exception.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		
	}

	public void stop() {
		
	}

	public void cleanup() {
		
	}

	public void suspend() {
		
	}

	public void resume() {
		
	}
}
