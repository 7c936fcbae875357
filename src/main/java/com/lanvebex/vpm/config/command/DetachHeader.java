package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;
import com.lanvebex.vpm.config.event.GenericEvent;
import com.lanvebex.vpm.config.event.GenericEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Command header that enables Detach only for the last operation of the history on a non-root
 * object.
 */
public class DetachHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader implements GenericEventListener
{

	private ConfigCATlet cCatlet = null;
	private boolean enabled = false;
	private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");

public DetachHeader()
{
	super();
}

public void setMasterCATlet(ICATlet tlet)
{
	cmdTrace.println("Entering DetachHeader::setMasterCATlet", 10);
	cCatlet = (ConfigCATlet) tlet;
	super.setMasterCATlet(cCatlet);

	CfgModel cfgModel = cCatlet.getCfgModel();

	if (cfgModel != null)
		cfgModel.addGenericEventListener(this);

	this.setEnabled(enabled);
	this.setVisible(enabled);
	cmdTrace.println("Exiting DetachHeader::setMasterCATlet", 10);
}

/**
 * Enables the command when the last operation of the history is selected on a non-root object.
 */
public void genericDataChanged(GenericEvent event)
{
	cmdTrace.println("Entering DetachHeader::genericDataChanged", 10);
	// Resets to hidden and disabled first, so every early return leaves the command off.
	this.enabled = false;
	this.setEnabled(enabled);
	this.setVisible(enabled);

	if (event == null || event.getDataObject() == null)
		return;

	XNode node = cCatlet.getXNode();
	// Root product objects, and the case where no XNode is available, never enable the command.
	if (node == null || node.Type.equals("ENOVIA_VPMProductRootClass") || node.Type.equals("ENOVIA_PRODUCTTYPE"))
		return;

	Object object = null;

	if (event.getType() == GenericEvent.INFO)
	{
		if (!(event.getDataObject() instanceof OperationTreeNode))
			return;

		OperationTreeNode opData = (OperationTreeNode) event.getDataObject();
		// Always true, so the ADD-only branch in the else part never runs.
		boolean isHistoryRequest = true;
		ConfigTreeModel m = cCatlet.getCfgTreeModel();
		if (m != null)
			if(isHistoryRequest)
			{
				// Detaching is allowed only when no operation is unsolved.
				if(m.getUnsolvedOperationCount()==0)
				{
					DefaultMutableTreeNode modifHistoryNode = m.getHistoryNode();
					if(null != modifHistoryNode)
					{
						// only the last operation of the history can be detached
						if(modifHistoryNode.getIndex(opData) == m.getOperationCount()-1)
							this.enabled = true;
					}
				}
			}
			else
				this.enabled = (m.getOperationCount() == 1) && opData.getOperation().equals(OperationTreeNode.ADD);
	}

	this.setEnabled(enabled);
	this.setVisible(enabled);
	cmdTrace.println("Exiting DetachHeader::genericDataChanged", 10);

}
/**
 * This method is called just before the Catlet associated with this CATlet Command is
 * destroyed and only if this Catlet Command has been initialized. The Catlet Command may
 * implement this method to "free" unmanaged resources.
 *
 */
public void cleanup() {
	cmdTrace.println("Entering DetachHeader::cleanup", 10);
	if (cCatlet.getCfgModel() != null)
		cCatlet.getCfgModel().removeGenericEventListener(this);
	cCatlet = null;
	super.cleanup();
	cmdTrace.println("Exiting DetachHeader::cleanup", 10);
}
}
