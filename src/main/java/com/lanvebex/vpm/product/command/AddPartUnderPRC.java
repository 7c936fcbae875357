/*
 * Supplies an object-creation command with the node and dialog title of the master CATlet's
 * current product root class. The class is captured when the CATlet is attached and fetched again
 * on demand while it is still null.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class AddPartUnderPRC extends CreateObjectInEnvCommand
{	
	/**
	 * Read from the resource bundle once, when the command is constructed.
	 */
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
	private productClass currentPRC;
	public AddPartUnderPRC() {}
		
	@Override
	public void setMasterCATlet(ICATlet CATlet){
		super.setMasterCATlet(CATlet);
		// The product root class is captured when the CATlet is attached. getXNode and getTitle
		// fetch it again if it is still null.
		currentPRC = ((VpmApplicationCATlet)CATlet).getCurrentProductRootClass();			
	}
	
	public XNode getXNode()
	{
	    if (currentPRC == null)
	 		currentPRC = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
		XNode xn = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getXNode(currentPRC.getNode().UUID,currentPRC.getNode().Type);
		// The last node is made a level-0, non-expanded root. If the CATlet has no current root
		// class, currentPRC stays null and the lookup above throws.
		xn.Nodes[xn.Nodes.length-1].Level=0;
		xn.Nodes[xn.Nodes.length-1].ExpandedStatus = expandedType.NOTEXPANDED;
		return xn;		
	}
				
	public String getTitle()
	{
	    if (currentPRC == null)
	 		currentPRC = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
	    
	    return new StringBuffer().append(TITLE).append(" : ").append(currentPRC.toString()).toString();
	}
}
