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

/**
 * SynchronizeAllChildConnexionCommand Class.
 */
public class SynchronizeAllChildConnexionCommand extends Command
{
	/**
	 * Command that synchronizes every child of the current node as a connexion and then recolors
	 * the tree.
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	public SynchronizeAllChildConnexionCommand()
	{
		super();
		cmdTrace.println("SynchronizeAllChildConnexionCommand::SynchronizeAllChildConnexionCommand", 10);
	}

	/**
	 * Set the MasterCATlet
	 * <p></p>
	 * @param catlet the new master CATlet
	 * @see #getMasterCATlet
	 * <b>Role:</b> This method stores the MasterCATlet.<br>
	 * <br><b>Category:</b> Master manager methods
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommand::setMasterCATlet( ICATlet catlet )", 10);
		super.setMasterCATlet(catlet);
	}

	/**
	 * Cleans up the command.
	 * <br><b>Category:</b> Master manager methods
	 */
	public void cleanup()
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommand::cleanup()", 10);
	}

	//
	// Command methods
	//
	/**
	 * Initialize the command.
	 * <br><b>Category:</b> Command methods, initialization
	 */
	public void initialize()
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommand::initialize", 10);
	}

	/**
	 * Synchronizes every connexion child of the current node and recolors the synchronized nodes.
	 */
	public void start()
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommand::start", 10);
		IIRBrowserCATlet iirBrowser = (IIRBrowserCATlet) getMasterCATlet();
		IIRBrowserModel model = iirBrowser.getIIRBrowserModel();
		EnovigatorNode currentNode = model.getCurrentNode();
		boolean retValue = true;
		// currentNode must not be a connection
		if (!IIRBrowserModel.isConnection(currentNode) && retValue) {
			// for each connexion child
			TreeNode connexionNode = (TreeNode) currentNode;
			for (int i = 0; i < connexionNode.getChildCount(); i++) {
				TreeNode connexionChildNode = connexionNode.getChildAt(i);
				// retValue is overwritten on each pass, so after the loop it reflects only the
				// last child; a failure on an earlier child does not stop later children or the
				// final repaint.
				retValue = model.synchronizeConnexion((EnovigatorNode) connexionChildNode);
				
				cmdTrace.println("Connexion "+ ((EnovigatorNode) connexionChildNode).getName() +
						(retValue?"Synchronized" : "Not synchronized"), 10);
				
				// On success the connexion is recolored together with all of its direct children,
				// which are its target nodes.
				if (retValue) {
					iirBrowser.changeCodeColor((EnovigatorNode)connexionChildNode);
					for (int j = 0; j < connexionChildNode.getChildCount(); j++) {
						EnovigatorNode targetNode = (EnovigatorNode)connexionChildNode.getChildAt(j);
						iirBrowser.changeCodeColor(targetNode);
					}
				}
			}
		}
		// With no children, or when the current node is a connection, retValue stays true and the
		// current node is still recolored.
		if (retValue) {
			iirBrowser.changeCodeColor(currentNode);
			JComponent treeView = iirBrowser.getTreeView();
			treeView.invalidate();
			treeView.repaint();
		}
		// The completion event is always fired, whether or not synchronization succeeded.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));	
	}

	public boolean isDeletable() {
		return false;
	}

	/**
	 * Stop the command.
	 * <br><b>Category:</b> Command methods, termination methods
	 */
	public void stop()
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommand::stop", 10);
	}

	/**
	 * Suspend the command.
	 */
	public void suspend()
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommand::suspend", 10);
	}

	/**
	 * Resume the command.
	 */
	public void resume()
	{
		cmdTrace.println("SynchronizeAllChildConnexionCommand::resume", 10);
	}

}
