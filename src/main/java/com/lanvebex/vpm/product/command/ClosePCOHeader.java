/*
 * Closes the root items selected in the product component model by passing them to the instance
 * view's functionCloseRoot. Each selected component's node is wrapped in a one-node XNode with the
 * same name and type.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class ClosePCOHeader extends PCoMultiSelectionHeader {
	@Override
	public void setHeaderName(String name) {
		// The name passed in is ignored and the command_dropIS resource text is always used.
		super.setHeaderName(VpmLanguage.VPMInstanceEditorRB.getString("command_dropIS"));
	}


	/**
	 * Builds one XNode per selection, in selection order; an empty selection gives an empty array.
	 */
	public XNode[] getSelectedXNodes() {

		productComponent[] selections =((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection();
		XNode[] nodes = new XNode[selections.length];

		for (int i=0; i< selections.length; i++) {
			nodes[i] = new XNode();
			nodes[i].Name = selections[i].getNode().Name;
			nodes[i].Type = selections[i].getNode().Type;
			nodes[i].Nodes = new Node[1];
			nodes[i].Nodes[0] = selections[i].getNode();
		}
		return nodes;
	}

	@Override
	public void startCommand() {
		XNode[] nodes = this.getSelectedXNodes();
		instanceClassView my = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(class$("com.lanvebex.vpm.product.catlet.view.instanceClassView"));
		my.functionCloseRoot(nodes);
	}



	// Utility
    
    static Class class$(String class_name)
    {
        // A missing class becomes NoClassDefFoundError, so callers need no try block.
        try
        {
            return Class.forName(class_name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
