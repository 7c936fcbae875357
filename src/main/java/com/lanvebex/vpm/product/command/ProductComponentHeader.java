package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * The ProductComponentHeader is a command header use to open contextual
 * editor Product Component Object window "ProductComponent Header".<br>
 * It Listens when the  ProductComponent window objects has changed.<br>
 *
 * @see			CmdHeader
 */
public class ProductComponentHeader extends CmdHeader implements productComponentEventListener {
	/**
     * Sets the instance of master CATlet and add the current header as a productComponentEventListener.
     * @param master CATlet
     * @see ICATlet
     * @see productComponentEventListener
     */
	public void  setMasterCATlet(ICATlet master) {
		// Listening starts here and stops only in cleanup.
		super.setMasterCATlet(master);
		((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
	}

	/**
     * cleanup removes current header from productComponentEventListener.
     */
	public void cleanup() {
		((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
	}

	/**
     * Occurs when a tree is clicked.
	 * It detects if a GenericComponent or a Product Root Class is selected. If not so the associated push buttons are not visible.
     * @param evt VpmNodeEvent object
	 * @see VpmNodeEvent
     */
	 public void productComponentActionPerformed(VpmNodeEvent evt) {
		VpmCorbaNode corbaNode = (VpmCorbaNode) evt.getVpmNode();
		// A null node invalidates the command, the same as an unsupported type.
		if(corbaNode.getNode()!=null){
			// Only generic components and product root classes show the buttons.
			if(corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp") || (corbaNode.getNode().Type.equals("ENOVIA_VPMProductRootClass"))) {
				setValid(true);
			}
			else {
				setValid(false);
			}
		}
		else {
			setValid(false);
		}
	}
}
