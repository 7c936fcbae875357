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
 * SynchronizeBranchCommand Class.
 */
public class SynchronizeBranchCommand extends Command
{
	/**
	 * Synchronizes the current product node against its parent connexion; this class uses the
	 * IIRB_Command trace rather than the COMMAND_TRACE used elsewhere.
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRB_Command");

	public SynchronizeBranchCommand()
	{
		super();
		cmdTrace.println("SynchronizeBranchCommand::SynchronizeBranchCommand", 10);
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
		cmdTrace.println("SynchronizeBranchCommand::setMasterCATlet( ICATlet catlet )", 10);
		super.setMasterCATlet(catlet);
	}

	/**
	 * Cleans up the command.
	 * <br><b>Category:</b> Master manager methods
	 */
	public void cleanup()
	{
		cmdTrace.println("SynchronizeBranchCommand::cleanup()", 10);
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
		cmdTrace.println("SynchronizeBranchCommand::initialize", 10);
	}

	public boolean isDeletable() {
		return false;
	}
	
	/**
	 * Synchronizes the branch between the current node and its parent and recolors both nodes.
	 */
	public void start()
	{
		cmdTrace.println("SynchronizeBranchCommand::start", 10);
		IIRBrowserCATlet iirBrowser = (IIRBrowserCATlet) getMasterCATlet();
		IIRBrowserModel model = iirBrowser.getIIRBrowserModel();
		EnovigatorNode currentNode = model.getCurrentNode();
		// The current node is read here without a null check, so there must already be a selection
		// when the command starts.
		cmdTrace.println("Current node => "+currentNode.getName(), 10);
		
		boolean retValue = true;
		// currentNode must not be a connection
		if (! IIRBrowserModel.isConnection(currentNode)) {
			// the parent is the connexion to synchronize against
			TreeNode connexionNode = (TreeNode) currentNode;

			
			// The parent is taken as the connexion; for the tree root it is null and nothing is
			// synchronized.
			connexionNode = connexionNode.getParent();

			if( connexionNode != null)
			{
				EnovigatorNode children =    (EnovigatorNode)connexionNode;
				EnovigatorNode Productnode =    currentNode;
				// The parent is passed first and the current node second; only when this call
				// succeeds are both nodes recolored and the tree repainted.
				retValue = model.synchronizeBranch(children, Productnode);
				if (retValue) {
					iirBrowser.changeCodeColor(children);
					iirBrowser.changeCodeColor(Productnode);
					JComponent treeView = iirBrowser.getTreeView();
					treeView.invalidate();
					treeView.repaint();
				}
			}
			else
			{
				System.out.println("*********connnexion null****");
			}
		}
		// The completion event is fired on every path, including failure and the case with no
		// parent.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Stop the command.
	 * <br><b>Category:</b> Command methods, termination methods
	 */
	public void stop()
	{
		cmdTrace.println("SynchronizeBranchCommand::stop", 10);
	}

	/**
	 * Suspend the command.
	 */
	public void suspend()
	{
		cmdTrace.println("SynchronizeBranchCommand::suspend", 10);
	}

	/**
	 * Resume the command.
	 */
	public void resume()
	{
		cmdTrace.println("SynchronizeBranchCommand::resume", 10);
	}

}
