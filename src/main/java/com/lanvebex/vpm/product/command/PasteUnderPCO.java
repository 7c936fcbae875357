package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * The PasteUnderPCO is a command used to open push buttons paste
 * with the option  "paste Under".<br><br>
 * With this option, VPMInstances that are in the clipboard are pasted
 * under the selected PCO (Product Component Object).
 *
 * @see			PasteCommandObject
 * @see			PasteUnderPCOBeanInfo
 * @see			VpmApplicationCATlet
 */
public class PasteUnderPCO extends PasteCommandObject {
	/** The message title of the command.*/
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");

	/** Model of the VpmApplicationCATlet product component window **/
	private ProductComponentModel myModel;
	/**
	 * Cached on first use and never reset, so later calls keep the PCO selected at that first call
	 * even if the selection changes.
	 */
	private VpmCorbaNode currentPCO = null;
	/**
     * Creates an instance of model product component and initialize the base command.
     */
	public void initialize() {
		// The base command must initialize before the master CATlet's model is read.
		super.initialize();
		myModel = ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel();
	}
	/**
     * Get Xnode  from productComponentModel (which represents the current selected PCO).
     * On the last one Nodes, level is initialised to 0 and the expandedstatus to NOTEXPANDED, Xnode is returned.
     * @return XNode of the currently selected PCO.
	 * @see ProductComponentModel
	 * @see XNode
	 * @see expandedType
     */
	public XNode getXNode() {
		XNode Xtmp = null;
        // Selection is read lazily; if the model has no selection here, the dereference below
        // fails.
        if(currentPCO == null) {
           currentPCO = myModel.getLastSelection();
        }
        // The XNode is fetched from the item instance model by the PCO's UUID and type.
        Xtmp = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getXNode(currentPCO.getNode().UUID, currentPCO.getNode().Type);
		// The last node is the pasted target, so it is reset to level 0 and not expanded before
		// being returned.
		Xtmp.Nodes[Xtmp.Nodes.length-1].Level=0;
		Xtmp.Nodes[Xtmp.Nodes.length-1].ExpandedStatus = expandedType.NOTEXPANDED;
		return Xtmp;
	}


	/**
     * Get the title of the command.
     * @return String Title buffer.
     */
	public String getTitle() {
		String title=null;
		// Same lazy selection as getXNode, so the title and the XNode refer to the same PCO.
		if(currentPCO == null) {
            currentPCO = myModel.getLastSelection();
        }
		title = new StringBuffer().append(TITLE).append(" : ").append(currentPCO.toString()).toString();
		return title;
	}

	/**
     * Called by the update mechanism in the super class
     * Check currently selected object in the catlet  {<b>Always true </b>}.
     * @return boolean always true
     */
	public boolean checkObjectFromManager(){
		// No selection check is done here; validity is decided by the header.
		return true;
	}

}
