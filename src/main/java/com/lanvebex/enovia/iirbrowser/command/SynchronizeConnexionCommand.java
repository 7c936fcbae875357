/*
 * Synchronizes the connection node currently selected in the IIR browser and then redraws it.
 * start reads the current node from the master catlet's model and asks the model to synchronize it
 * if it qualifies. On success it recolours the node and its direct children and repaints the tree
 * view. It always ends by firing UNSELECTED, and the other lifecycle methods only write trace
 * lines.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

public class SynchronizeConnexionCommand extends Command {

	/**
	 * Shared trace channel for the IIR browser commands; every message in this class is written at
	 * level 10.
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	public SynchronizeConnexionCommand() {
		cmdTrace.println("SynchronizeConnexionCommand::SynchronizeConnexionCommand", 10);
	}

	public void setMasterCATlet(ICATlet catlet) {
		cmdTrace.println("SynchronizeConnexionCommand::setMasterCATlet( ICATlet catlet )", 10);
		super.setMasterCATlet(catlet);
	}

	public void cleanup() {
		cmdTrace.println("SynchronizeConnexionCommand::cleanup()", 10);
	}

	public void initialize() {
		cmdTrace.println("SynchronizeConnexionCommand::initialize", 10);
	}

	public void start() {
		cmdTrace.println("SynchronizeConnexionCommand::start", 10);
		// The master catlet must be an IIRBrowserCATlet, otherwise this cast throws
		// ClassCastException.
		IIRBrowserCATlet iirBrowserCATlet = (IIRBrowserCATlet) getMasterCATlet();
		IIRBrowserModel iirBrowserModel = iirBrowserCATlet.getIIRBrowserModel();
		EnovigatorNode connection = iirBrowserModel.getCurrentNode();
		cmdTrace.println("Current node => " + connection.getName(), 10);
		String mmlInformation = iirBrowserCATlet.getMMLInformation(connection);
		// Synchronization is tried only for a connection whose MML information equals
		// NOT_CONNECTION_SYNCHRO exactly; compareTo returns 0 only for identical text.
		if (IIRBrowserModel.isConnection(connection) && mmlInformation.compareTo("NOT_CONNECTION_SYNCHRO") == 0) {

			boolean synchronize = iirBrowserModel.synchronizeConnexion(connection);

			cmdTrace.println("Connexion " + (synchronize ? "Synchronized" : "Not synchronized"), 10);

			if (synchronize) {
				TreeNode treeConnection = connection;
				// Only the connection and its first-level children are recoloured; deeper
				// descendants keep their colour.
				iirBrowserCATlet.changeCodeColor(connection);
				for (int i = 0; i < treeConnection.getChildCount(); i++) {
					EnovigatorNode objectNode = (EnovigatorNode) treeConnection.getChildAt(i);
					iirBrowserCATlet.changeCodeColor(objectNode);
				}

				JComponent treeView = iirBrowserCATlet.getTreeView();
				// Invalidating before repainting makes Swing lay out and redraw the tree with the
				// new colours.
				treeView.invalidate();
				treeView.repaint();
			}
		}

		// Fired on every path, even when nothing was synchronized, so the command deselects itself
		// after one run.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public boolean isDeletable() {
		return false;
	}

	public void stop() {
		cmdTrace.println("SynchronizeConnexionCommand::stop", 10);
	}

	public void suspend() {
		cmdTrace.println("SynchronizeConnexionCommand::suspend", 10);
	}

	public void resume() {
		cmdTrace.println("SynchronizeConnexionCommand::resume", 10);
	}

}
