package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * SynchronizeBranchCommandHeader Class.
 */
public class SynchronizeBranchCommandHeader extends CmdHeader implements EnovCATletEventListener
{
	/**
	 * Header that enables synchronize-branch for a non-root-child, non-connection node in mode 0
	 * that has a non-empty UUID.
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRB_Command");
	public SynchronizeBranchCommandHeader() {
		// Call base class constructor
		super();
		cmdTrace.println("SynchronizeBranchCommandHeader::SynchronizeBranchCommandHeader", 10);
		// Disabled until a matching node is selected
		setEnabled(false);
	}

	/**
	 * Set the MasterCATlet
	 * <p></p>
	 * @param tlet the new master CATlet
	 * @see #getMasterCATlet
	 * <b>Role:</b> This method stores the MasterCATlet and moves the event listener to it.<br>
	 * <br><b>Category:</b> Master manager methods
	 */
	public void setMasterCATlet(ICATlet tlet) {
		cmdTrace.println("SynchronizeBranchCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
		// The old listener is detached before the master is replaced, so the previous CATlet does
		// not keep this header alive.
		if (getMasterCATlet() != null) {
			// release current master catlet
			uninstallListener();
		}
		super.setMasterCATlet(tlet);
		// register against new master catlet
		installListener();
	}

	/**
	 * Removes the event listener and releases the header's resources.
	 * <br><b>Category:</b> Master manager methods
	 */
	public void cleanup() {
		cmdTrace.println("SynchronizeBranchCommandHeader::cleanup()", 10);
		if (getMasterCATlet() != null) {
			// uninstall listener
			uninstallListener();
		}
		// Call base class cleanup() method
		super.cleanup();
	}

	/**
	 * Registers this header as EnovCATlet event listener on the master CATlet.
	 */
	protected void installListener() {
		cmdTrace.println("SynchronizeBranchCommandHeader::installListener",10);
		try {
			// cast catlet
			((IIRBrowserCATlet) getMasterCATlet()).addEnovCATletEventListener(this);
		}
		catch (Exception e) {
			cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters this header as EnovCATlet event listener from the master CATlet.
	 */
	protected void uninstallListener() {
		cmdTrace.println("SynchronizeBranchCommandHeader::uninstallListener",10);
		try {
			// cast catlet
			((IIRBrowserCATlet) getMasterCATlet()).removeEnovCATletEventListener(this);
		}
		catch (Exception e) {
			cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
			e.printStackTrace();
		}
	}

	//
	// Catlet event listener methods
	//
	public void handleEnovCATletEvent(EnovCATletEvent event) {
		if (EnovCATletEvent.NEW_SELECTION == event.getType()) {
			cmdTrace.println("SynchronizeBranchCommandHeader::handleEnovCATletEvent",10);
			EnovigatorNode iirNode = (EnovigatorNode) event.getNewValue();
			boolean isRoot= false;
			boolean isRootban= false;
			
			if(iirNode != null)
			{
				// The cast requires every EnovigatorNode here to be a DefaultMutableTreeNode, and
				// so does the cast of its parent.
				DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)iirNode;
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)iirNode.getParent();
				isRoot = currentNode.isRoot();
				
				// check whether the parent is the tree root
				if( parent != null)
		    	   isRootban = parent.isRoot();
			}
			
			// The command is disabled for no selection and also for a direct child of the tree
			// root.
			if(iirNode == null || isRootban)
			{
				setEnabled(false);
				return;
			}
			
			cmdTrace.println("*************branchheader***************");
			
			if(isRoot)
				cmdTrace.println("root");
			else
				cmdTrace.println("notroot");
			
			if(isRootban)
				cmdTrace.println("root");
			else
				cmdTrace.println("notroot");
			
			cmdTrace.println(iirNode.getNode().Name);			
			cmdTrace.println(iirNode.getNode().Type);
			cmdTrace.println(iirNode.getNode().DerivedType);
			
			
			IIRBrowserCATlet iirCatlet = (IIRBrowserCATlet) getMasterCATlet();
			iirCatlet.getIIRBrowserModel();
			
						
			// The first trace line below reports "is a connexion" even though this branch is taken
			// only for nodes that are not connections.
			if (!IIRBrowserModel.isConnection(iirNode) && iirCatlet.getMode() == 0) {
				cmdTrace.println(iirNode.getName()+" is a connexion", 10);
				
				String nodeType = iirNode.getType();
				
				EnovigatorNode parent = (EnovigatorNode)iirNode.getParent();
				
				/**
				 * disabled when the node has a parent that is not a connection
				 */				
				if(parent != null)
				{
					// Under a non-connection parent the command is always disabled; under a
					// connection parent, or with no parent, the node-type and UUID checks apply
					// instead.
					if(!IIRBrowserModel.isConnection(parent))
						setEnabled(false);
					else
					{
						// The node type is compared by string content against the connection
						// types. An empty UUID array also disables the command.
						if(!"CONNECTION".equals(nodeType) && !"CONNECTOR".equals(nodeType) && iirNode.getNode().UUID.length != 0)
							setEnabled(true);
						else
							setEnabled(false);
					}
				}
				else
				{
					if(!"CONNECTION".equals(nodeType) && !"CONNECTOR".equals(nodeType) && iirNode.getNode().UUID.length != 0)
						setEnabled(true);
					else
						setEnabled(false);
				}
			}
			else {			
				cmdTrace.println(iirNode.getName()+" is not a connexion", 10);
				setEnabled(false);
			}
		}
	}
}
