/*
 * Decides whether the delete header is enabled for the node just selected in the ECO tree.
 * ecoTreeNodeSelected first checks the node type with ValidTreeNode, then switches the header off
 * if OnReleasedECO or UnderVersionRoot is true. Enabled and valid always get the same flag.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * DeleteECOHeader Header.
 * 
 */
public class DeleteECOHeader extends TreeSelectionDependentHeader {
    /**
     * Trace object.
     */
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    /**
     * Called by the listener whenever a node is selected.
     * @param e an ECOTreeSelectionEvent object
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
        ECOTrace.println("++++++++++ ChangeMgmtCutHeader is called!!!  ++++++++++",5);
        boolean flag = false;
        // A null selection leaves flag false, so the header ends up disabled and invalid.
        if (e.getSelectedNode() != null) {
            ECOTreeNode node = e.getSelectedNode();
            if (ValidTreeNode(node))
            {
            	flag = true;
            	if (OnReleasedECO(node))
            		flag = false;
            	else if (UnderVersionRoot(node))
            		flag = false;
            }
            else
            {
            	flag = false;
            }
        }
		setEnabled(flag);
		setValid(flag);                
    } 

	/**
	 * True when the type is one of the listed types or isRelatedECOType holds; any other type, for
	 * example ECO_VERSION_ROOT, gives false.
	 */
	public boolean ValidTreeNode(ECOTreeNode node)
	{
		// deletion is only allowed for these node types
		if ((node.getType().equals("ENOVIA_AFLAttachement") ||
	    		node.getType().equals("ENOVIA_AFLAction") ||
	    		node.getType().equals("ENOVIA_CMAFFECTED_OBJECT") || 
	    		node.getType().equals("ENOVIA_CMAFF_PROD") || 
	    		node.getType().equals("ENOVIA_ECO") ||
	    		node.getType().equals("ENOVIA_V506CHANGETEAM")  || 
	    		node.isRelatedECOType() ||
	    		node.getType().equals("ENOVIA_CMEFFECTIVITY"))) 
	        {
	    		return true;
	        }
		return false;

       }
    /**
     * Walks up from the node itself to the nearest ENOVIA_ECO. If the root is reached without
     * finding one, the root fails the type test and the result is false.
     */
    public boolean OnReleasedECO(ECOTreeNode node)
	{
    	while (!node.getType().equals("ENOVIA_ECO"))
		{
			if (node.getParent() == null)
				break;
			node = (ECOTreeNode)node.getParent();
		}
    	if (node.getType().equals("ENOVIA_ECO")) 
    	{
    		if(node.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
    		{
    			return true;
    		}
    	}
		return false;

	}
    /**
     * Only ancestors are tested, because the loop moves up before it compares. So a node that is
     * itself ECO_VERSION_ROOT returns false, and so does a node whose chain reaches the root with
     * no version root on the way.
     */
    public boolean UnderVersionRoot(ECOTreeNode node)
  	{
      	while (!node.getType().equals("ECO_VERSION_ROOT"))
  		{
  			if (node.getParent() == null)
  				break;
  			node = (ECOTreeNode)node.getParent();
  			if (node.getType().equals("ECO_VERSION_ROOT")) 
  	    	{
  	    		return true;
  	    	}
  		}
      	
  		return false;

  	}
}
