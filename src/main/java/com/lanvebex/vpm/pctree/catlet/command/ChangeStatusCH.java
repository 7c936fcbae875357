/*
 * Runs a lifecycle status change on the object selected in the product class editor, then reports
 * and propagates the new status. getSelectedElements captures the selection, its name and its
 * localized type title; for product specifications it also keeps a companion node and the
 * V514_CarryOver value. statusChanged later depends on that captured state, so getSelectedElements
 * must run first. After the change, statusChanged builds a status bar message, rebuilds the node,
 * stores it on the selected node and fires a VpmCorbaNodeUpdated property change to the editor.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;
import java.util.MissingResourceException;

import org.omg.CORBA.Any;

public class ChangeStatusCH extends ChangeStatusCommand {

    /**
     * Single-element title array returned by getTitles. It holds the localized type name, or the
     * raw type string when none exists.
     */
    String[] objName = new String[1];
    String name;
    /**
     * Policy name recorded on each changeStatus call.
     */
    String transition;
    /**
     * prodNode and coAttrValue are set only for product specifications, and statusChanged uses
     * them only for that type.
     */
    Node prodNode = new Node();
    String coAttrValue;
    /**
     * Selection captured by getSelectedElements and updated in place by statusChanged.
     */
    private VpmCorbaNode vpmCorbaNode = null;
    private Trace trace = Trace.getInstance("PCEditor_ChangeStatus");
    public  ChangeStatusCH() {
        super();
        System.out.println("ChangeStatusCH");
    }

    public void initialize() {
    
        super.initialize();

        
    }

    
    /**
     * Wraps only the selection's own node in a new single-node XNode, so the change is applied to
     * that node alone, even when the selection carries companion nodes.
     */
    public XNode[] getSelectedElements() {
        VpmCorbaNode corbaNode = ((PCEditorCATlet)getMasterCATlet()).getCurrentSelection();
        vpmCorbaNode = corbaNode;
        if(trace.getActive()){
        		trace.println("PCEditor_ChangeStatusCH::input xnode");
                	VpmUtilities.dumpXNode(vpmCorbaNode.getXNode());
        }

        XNode xObjectNode = corbaNode.getXNode();
        
        // A product specification XNode is read as two nodes. Index 0 is kept for rebuilding in
        // statusChanged, and the carry-over value is read from index 1 before the change can drop
        // it.
        if ((xObjectNode.Type.equals("ENOVIA_VPMProductSpecification"))){
		prodNode = xObjectNode.Nodes[0];
		coAttrValue = AppliUtilities.getStringValue(xObjectNode.Nodes[1], "V514_CarryOver");					
	}

        Node[] objNodes = new Node[1];
        objNodes[0] = corbaNode.getNode();
        XNode xobjNode = new XNode(corbaNode.getNode().Name, 
                    corbaNode.getNode().Type, objNodes);
        name = (corbaNode.getNode()).Name;
        // Falls back to the raw type string when the lifecycle bundle has no entry for the type.
        try {
            objName[0] = EnoviaLanguage.LifecycleRB.getString((corbaNode.getNode()).Type);
        } 
        catch (MissingResourceException exc) {
            objName[0] = (corbaNode.getNode()).Type;
            if (trace.getActive())
                trace.println("Unknown resource bundle property: " +
                              (corbaNode.getNode()).Type);                          
        }
        XNode[] array = new XNode[]{xobjNode};

        return array;
    }

  protected XNode changeStatus(XNode xNode, String policyName) {
	transition = policyName;
	return super.changeStatus(xNode, policyName);
     }
    public String[] getTitles() {
        return objName;
    }
    
    /**
     * Always allows the change; no policy is filtered here.
     */
    public boolean canChangeStatus(String policyName) {
        return true;
    }
 
    public void statusChanged(XNode node) {
        
	// A null node means the status change did not succeed.
	if (node == null) {
            ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage("SBStatusFail");
            
        } 
        else {            
             Node xNode[]= new Node[1];
            // The new status is read from a clone of the returned XNode's first node.
            xNode[0] = (Node)node.Nodes[0].clone();
            ProductAttribute[] prodAttrs = xNode[0].AttributeList;    
            String status="";
            String stringStatus="VPMObject_V_status.";
	    // Scans for V_status or STATUS, and the last match wins. STATUS switches the key prefix to
	    // ENOVIA_CFHANDLER_STATUS.; V_status on a product specification switches it to
	    // VPMProductSpecification_V_status.; otherwise the prefix stays as it was.
	    for (int i=0; i < prodAttrs.length; i++)
            {
	      if (prodAttrs[i].Name.equals("V_status") || prodAttrs[i].Name.equals("STATUS"))
                {                    
                    Any anyStatus = ORB.init().create_any();
                    status = VpmUtilities.convertAnyToString(prodAttrs[i].Value);
		    if (prodAttrs[i].Name.equals("STATUS")) {
			stringStatus = "ENOVIA_CFHANDLER_STATUS.";
                        }
		    else if ((prodAttrs[i].Name.equals("V_status")) && ((node.Type).equals("ENOVIA_VPMProductSpecification"))) {
			stringStatus = "VPMProductSpecification_V_status.";
                        }		    
                }                                               
            }
	    // The key is built without the space. For example, a V_status of "In Work" on a plain
	    // object gives VPMObject_V_status.InWork.
	    if(status.equals("In Work")){
		status = "InWork";
            }
	    stringStatus = stringStatus+status;
            try{
            	((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBStatus")
                                                +" \""+name+"\" "
                                                +ProductClassLanguage.getWidgetsString("SBNow")+" "
                                                +EnoviaLanguage.LifecycleRB.getString(stringStatus));
            }
            catch(MissingResourceException ex){
			System.out.println("Warninig, ChangeStatusPanel::initializePanel() MissingReourceBundle");
			((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBSuccessDefault"));		
            }                                    
            XNode objNode = new XNode();

            Node objectNode[]= new Node[2]; 
	    // For a product specification, the two-node layout is rebuilt: the node saved by
	    // getSelectedElements goes at index 0 and the changed node at index 1, with V514_CarryOver
	    // re-added from the value read before the change. The XNode takes the changed node's name
	    // and type.
	    if ((node.Type).equals("ENOVIA_VPMProductSpecification")){
		objectNode[0] = prodNode;
		objectNode[1] = node.Nodes[0];
                Any anyCoIs = ORB.init().create_any();
                Any coAnyValue = VpmUtilities.convertStringToAny(coAttrValue);
		AppliUtilities.addAttribute(objectNode[1], "V514_CarryOver", coAnyValue);				
		objNode = new XNode(objectNode[1].Name, objectNode[1].Type, objectNode);
		vpmCorbaNode.setUserObject(objNode);
		if(trace.getActive()){
        		trace.println("PCEditor_ChangeStatusCH::output xnode");
                	VpmUtilities.dumpXNode(objNode);
                }                
	    }
	    else{
		if(trace.getActive()){
        		trace.println("PCEditor_ChangeStatusCH::output xnode");
		        VpmUtilities.dumpXNode(node);
                }
		vpmCorbaNode.setUserObject(node);		
	    }	      
	    
	    // A product class that has a CO is marked configured, so later checks of isConfigured
	    // reflect it.
	    if(vpmCorbaNode instanceof productClass){
		 productClass productclass = (productClass) vpmCorbaNode;  
		 if((productclass).getCO() != null) {
			((productClass)vpmCorbaNode).setConfigured(true);
		}
	    }

	    // Notifies the editor under the property name VpmCorbaNodeUpdated, with the updated node
	    // as the new value and null as the old value.
	    PropertyChangeEvent evt = new PropertyChangeEvent(this,
								"VpmCorbaNodeUpdated",
								null, vpmCorbaNode);

	    ((PCEditorCATlet)getMasterCATlet()).propertyChange(evt);

	    }
 	}

}
