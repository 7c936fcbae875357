/*
 * Enables and validates the Transfer Work Item command each time a tree node is selected. It uses
 * the base class's selection listener. With several nodes selected, all of them must be of type
 * "ENOVIA_AFLAction". The node from the event must be of that type or a kind of affected subtype.
 * For "ENOVIA_AFLAction" nodes, the server sub-status must not be "Y". The sub-status check tags
 * the node with a temporary attribute, sends a one-element cloned XNode to the server command, and
 * then removes the tag.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * TransferWIHeader is in charge of updating the status of the Transfer Work Item UI command 
 * given the status of the Work Item selected on the tree browser.
 */
public class TransferWIHeader extends TreeSelectionDependentHeader{

    private Trace WITrace = Trace.getInstance("ActionTrace");
    
    public TransferWIHeader(){
        
    }
    /**
     * method responsible for updating the validity of the Transfer Work Item command each time something is selected
     * inside the tree browser.
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent evt){
        WITrace.println("++++++++++ TransferWIHeader is called!!!  ++++++++++",5);
        WITreeNode selected = evt.getSelectedNode();
        String type = selected.getType();

        WITrace.println("The node type is "+type,5);
        
        // climbs up to the nearest ENOVIA_AFLAction ancestor node.
        if (!(selected.getType()).equals("ENOVIA_AFLAction"))
        {
	        while ((!(selected.getType()).equals("ENOVIA_AFLAction")) && ((selected.getParent()) != null))
	        {
	            selected = (com.lanvebex.enovia.WorkItems.catlet.WITreeNode)(selected.getParent());
	        }		
        }
        WITreeNode singSelection = evt.getSelectedNode();
        
		WICATlet catlet = (WICATlet)getMasterCATlet();
		WITreeSubModel tree  = (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
		WITreeNode [ ] selection = tree.getSelectedNodes();
		// With no selection the command's state is left as it was.
		if(selection == null){
			return;
		}
		// Any non-action node in a multiple selection disables the command; if all are actions,
		// the single-node check below still decides.
		if (selection.length > 1){
			for(int i=0; i<selection.length;i++){
				if (!selection[i].getType().equals("ENOVIA_AFLAction")){
					setEnabled(false);
					setValid(false);
					return;
				}
			}
		}
		// A sub-status of "Y" turns the command off, while "N" or "ERROR" keeps it on.
		boolean group = true;
		if(singSelection.getType().equals("ENOVIA_AFLAction")){
			String runDB = RunSubStatusCheck(singSelection);
			if (runDB.equals("Y")) {
				group = false;
			}
		}
       
		// E.g. an action node with status "N" gives true, one with "Y" gives false, and any other
		// type depends on isaKindofAffSubType.
		boolean check = (singSelection.getType().equals("ENOVIA_AFLAction") 
				|| Utilities.isaKindofAffSubType(evt.getSelectedNode().getType())) && group;
               
        setEnabled(check);
        setValid(check);
        
    } 
    
    /**
     * Returns the server's "result" string, or "ERROR" when the command fails or has no such
     * result. The attribute is added before createXNodeSeq so the cloned node carries it.
     */
    private String RunSubStatusCheck(WITreeNode selectedNode) {
        String result = "N";
        selectedNode.addNewAttribute("X_bit_position", "2");

        
        XNode[] input_nodes = createXNodeSeq(selectedNode);
        ENOVIAppCommand CmdVDPSaveAndConnect = ENOVAppCommandFactory.createCommand("ECW_CWGetSubStatus");
        CmdVDPSaveAndConnect.setXNodeSeqParameter("Param0", input_nodes);
        
        if (!(CmdVDPSaveAndConnect.execute())) {
            WITrace.println("ECW_CWGetSubStatus: Error at Server");
            result = "ERROR";
        } else {
        	try {
                result = CmdVDPSaveAndConnect.getStringResult("result");
            } catch (ENOVNoSuchDefinitionException nsde) {
                WITrace.println(nsde.getMessage());
                nsde.printStackTrace();
                result = "ERROR";
            }
        }
        
        // Removes the temporary attribute so the tree node is left as it was before the query.
        selectedNode.deleteAttribute("X_bit_position");
        return result;
    }

    /**
     * Wraps a clone of the node's EnovXNode form in a one-element array, with the type copied from
     * the tree node.
     */
    private XNode[] createXNodeSeq(WITreeNode selectedNode) {
    	
    	XNode[] theNodes = null;
        
        EnovXNode en = new EnovXNode(selectedNode);
        XNode cloneNode = (XNode)en.xnode.clone();
        
        // Copy the type of the tree node onto the clone.
        cloneNode.Type = selectedNode.getNode().Type;
        

        theNodes = new XNode[1];     
        
        XNode[] theNodes2 = new XNode[1]; 
        theNodes2[0] = cloneNode;
        
        return theNodes2;
    }
}
