package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;
import com.lanvebex.vpm.config.event.GenericEvent;
import com.lanvebex.vpm.config.event.GenericEventListener;

/**
 * Command header that shows and enables the Copy command only when the selection allows it. It
 * listens for generic events on the master CATlet's configuration model.
 */
public class CopyHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader implements GenericEventListener
{

	private ConfigCATlet cCatlet = null;

	private boolean enabled = false;

	private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");

public CopyHeader() {
	super();
}

public void setMasterCATlet(ICATlet tlet) {
	cmdTrace.println("Entering CopyHeader::setMasterCATlet", 10);
	cCatlet = (ConfigCATlet) tlet;
	super.setMasterCATlet(cCatlet);

	CfgModel cfgModel = cCatlet.getCfgModel();

	if (cfgModel != null)
		cfgModel.addGenericEventListener(this);

	// Applies the current flag, which stays false until the first event arrives, so the command
	// starts hidden and disabled.
	this.setEnabled(enabled);
	this.setVisible(enabled);
	cmdTrace.println("Exiting CopyHeader::setMasterCATlet", 10);
}

/**
 * Enables the command only when a single ADD operation node is selected.
 */
public void genericDataChanged(GenericEvent event) {

	cmdTrace.println("Entering CopyHeader::genericDataChanged", 10);
	// Resets to hidden and disabled first, so every early return below leaves the command off.
	this.enabled = false;
	this.setEnabled(enabled);
	this.setVisible(enabled);

	if (event == null || event.getDataObject() == null)
		return;

	Object object = null;

	// Only events of type 1 can enable the command; any other type leaves it disabled.
	if (event.getType() == GenericEvent.INFO) {
		if (!(event.getDataObject() instanceof OperationTreeNode))
			return;

		OperationTreeNode opData = (OperationTreeNode) event.getDataObject();
		ConfigTreeModel m = cCatlet.getCfgTreeModel();
		if (m != null)
			enabled = ((m.getOperationCount() == 1) && opData.getOperation().equals(OperationTreeNode.ADD));
	}

	this.setEnabled(enabled);
	this.setVisible(enabled);
	cmdTrace.println("Exiting CopyHeader::genericDataChanged", 10);

}
/**
 * This method is called just before the Catlet associated with this CATlet Command is
 * destroyed and only if this Catlet Command has been initialized. The Catlet Command may
 * implement this method to "free" unmanaged resources.
 *
 */
public void cleanup() {
	cmdTrace.println("Entering CopyHeader::cleanup", 10);
	// The listener is removed before the CATlet reference is cleared, because the model is reached
	// through that reference.
	if (cCatlet.getCfgModel() != null)
		cCatlet.getCfgModel().removeGenericEventListener(this);
	cCatlet = null;
	super.cleanup();
	cmdTrace.println("Exiting CopyHeader::cleanup", 10);
}
}
