/*
 * Shows and enables the delete-modification-history command only while the config tree selection
 * fits it. setMasterCATlet stores the master CATlet and subscribes to its CfgModel's generic
 * events. genericDataChanged then hides the command and turns it back on only for an INFO event
 * that selects the unsolved-operation node of a non-root object. cleanup unsubscribes.
 * setMasterCATlet must run first, because both other methods dereference cCatlet.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.event.GenericEvent;
import com.lanvebex.vpm.config.event.GenericEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteModHistoryHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader implements GenericEventListener
{

  	private ConfigCATlet cCatlet = null;
	private boolean enabled = false;
	private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");
	/**
	 * Localized label of the unsolved-operation tree node, compared with the selected node's name.
	 */
	private static String UNSOLVED_OPERATION_NODE = null;

	static
	{
		try
		{
			UNSOLVED_OPERATION_NODE = com.lanvebex.vpm.base.util.VpmLanguage.VPMConfigRB.getString("Unsolved_Operation");
		}
		catch (Exception e)
		{
			// If the resource lookup throws, the raw key becomes the label.
			UNSOLVED_OPERATION_NODE = "Unsolved_Operation";
		}
	  
	}


public DeleteModHistoryHeader() {
	super();
}

public void setMasterCATlet(ICATlet tlet) {
	cmdTrace.println("Entering DeleteModHistoryHeader::setMasterCATlet", 10);
	cCatlet = (ConfigCATlet) tlet;
	super.setMasterCATlet(cCatlet);

	CfgModel cfgModel = cCatlet.getCfgModel();

	if (cfgModel != null)
		cfgModel.addGenericEventListener(this);

	// enabled is still false here, so the command starts hidden and disabled until a matching
	// selection event arrives.
	this.setEnabled(enabled);
	this.setVisible(enabled);
	cmdTrace.println("Exiting DeleteModHistoryHeader::setMasterCATlet", 10);
}

/**
 * Enables the command when the unsolved operation node is selected on a non-root object.
 */
public void genericDataChanged(GenericEvent event)
{
	cmdTrace.println("Entering DeleteModHistoryHeader::genericDataChanged", 10);
	// Hides the command first, so every early return below leaves it disabled.
	this.enabled = false;
	this.setEnabled(enabled);
	this.setVisible(enabled);

	if (event == null || event.getDataObject() == null)
		return;

	XNode node = cCatlet.getXNode();
	// A missing XNode, or an object of either of these two types, never enables the command.
	if (node == null || node.Type.equals("ENOVIA_VPMProductRootClass") || node.Type.equals("ENOVIA_PRODUCTTYPE"))
		return;

	Object object = null;

	if (event.getType() == GenericEvent.INFO)
	{
		object = event.getDataObject();
		if (object instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)object;
			String nodeName = (String)selectedNode.getUserObject();
			System.out.println("Selected node is : " +nodeName );
			if (nodeName != null && nodeName.equals(UNSOLVED_OPERATION_NODE))
			{
				ConfigTreeModel m = cCatlet.getCfgTreeModel();
				// Example: 2 unsolved operations and 3 operations enable it; 0 unsolved operations
				// or 0 operations keep it hidden.
				if (m != null)
					enabled = m.getUnsolvedOperationCount() >= 1 && m.getOperationCount() >= 1 ;
			}
		}
	}

	this.setEnabled(enabled);
	this.setVisible(enabled);
	cmdTrace.println("Exiting DeleteModHistoryHeader::genericDataChanged", 10);

}
/**
 * This method is called just before the Catlet associated with this CATlet Command is
 * destroyed and only if this Catlet Command has been initialized. The Catlet Command may
 * implement this method to "free" unmanaged resources.
 *
 */
public void cleanup() {
	cmdTrace.println("Entering DeleteModHistoryHeader::cleanup", 10);
	// Unsubscribes before cCatlet is cleared, because the model is reached through it.
	if (cCatlet.getCfgModel() != null)
		cCatlet.getCfgModel().removeGenericEventListener(this);
	cCatlet = null;
	super.cleanup();
	cmdTrace.println("Exiting DeleteModHistoryHeader::cleanup", 10);
}
}
