/*
 * Enables the transfer command only for ECO and action nodes whose server sub-status is not "Y".
 * Each tree selection event arrives in ecoTreeNodeSelected, which calls RunSubStatusCheck for
 * those two types. That method tags the node with a temporary X_bit_position attribute, sends a
 * one-node XNode sequence to the ECW_CWGetSubStatus server command, and returns its result or
 * "ERROR".
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * TransferECOHeader Class - Valid for ECO and action nodes
 * whose server sub-status check does not return "Y".
 */

public class TransferECOHeader extends TreeSelectionDependentHeader {
	private Trace ECOTrace = Trace.getInstance("ECOTrace");
    
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent ecoTreeSelectionEvent)
	{
		ECOTrace.println("++++++++++ TransferECOHeader is called!!!  ++++++++++",
				5);
		
		// get the selected node type
		ECOTreeNode selectedNode = ecoTreeSelectionEvent.getSelectedNode();

		String selectedNodeType = selectedNode.getType();
		ECOTrace.println("The node type is "+selectedNodeType, 5);

		// Climbs from the selected node to its nearest ENOVIA_ECO ancestor, stopping at the root.
		while (!selectedNode.getType().equals(
				"ENOVIA_ECO") && 
				selectedNode.getParent() != null)
		{
			selectedNode = (ECOTreeNode) selectedNode.getParent();
		}

      // Only "Y" disables an ECO or action node; "N", "ERROR" or any other answer keeps it
      // enabled, and every other node type is disabled.
      boolean valid = true;
      
      if (ecoTreeSelectionEvent.getSelectedNode().getType()
			                       .equals("ENOVIA_AFLAction"))
      {
		  String t_str = RunSubStatusCheck(ecoTreeSelectionEvent.getSelectedNode());
		  if (t_str.equals("Y"))
		  {
			 valid = false;
		  }
      }
      else if (ecoTreeSelectionEvent.getSelectedNode()
                                    .getType()
                                    .equals("ENOVIA_ECO"))
      {
	      String t_str = RunSubStatusCheck(ecoTreeSelectionEvent.getSelectedNode());
		  if (t_str.equals("Y"))
		  {
             valid = false;
		  }
      }
	  else if (!ecoTreeSelectionEvent.getSelectedNode()
			                           .getType()
                                       .equals("ENOVIA_ECO") &&
               !ecoTreeSelectionEvent.getSelectedNode()
			                           .getType()
			                           .equals("ENOVIA_AFLAction"))
      {
         valid = false;
      }

	  setEnabled(valid);
	  setValid(valid);
   }

	/**
	 * Asks the server for the node's sub-status.
	 * @return the server result, or "ERROR" on failure
	 */
	private String RunSubStatusCheck(ECOTreeNode xnodeToCheck) {
		XNode[] xnodeSeq = {};
		String errCode = "N";

		// The flag is set before the sequence is built so it travels to the server, and it is
		// deleted again before returning so the tree node is left as it was.
		xnodeToCheck.addNewAttribute("X_bit_position", "2");

		xnodeSeq = createXNodeSeq(xnodeToCheck);

		ENOVIAppCommand roadmapVersionCmd =
			ENOVAppCommandFactory.createCommand("ECW_CWGetSubStatus");
		roadmapVersionCmd.setXNodeSeqParameter("Param0", xnodeSeq);

	    // A failed execute and a missing "result" both give "ERROR", which keeps the header
	    // enabled.
	    if (! roadmapVersionCmd.execute())
	    {
	      ECOTrace.println("ECW_CWGetSubStatus: Error at Server");
		  errCode = "ERROR";
	    }
	    else
	    {
		    try
			{
				errCode = roadmapVersionCmd.getStringResult("result");
			}
			catch (ENOVNoSuchDefinitionException e)
			{
				ECOTrace.println(e.getMessage());
				e.printStackTrace();
				errCode = "ERROR";
			}
	    }

		xnodeToCheck.deleteAttribute("X_bit_position");

		return errCode;
	}

	private XNode[] createXNodeSeq(ECOTreeNode xnode) {
		XNode[] result = null;
		// The request carries a clone of the wrapped XNode, typed with the tree node's own node
		// type.
		XNode extractedNode = new EnovXNode(xnode).xnode;

		XNode resultXNode = (XNode) extractedNode.clone();
		resultXNode.Type = xnode.getNode().Type;
		result = new XNode[1];
		return new XNode[] { resultXNode };
	}

}
