/*
 * Decides whether the deliverable command is offered for the current tree selection. It is enabled
 * only for a single selected node that is an ECO, the deliverable root, or a version root directly
 * under the deliverable root. The owning ECO must also not be released. The selected node is kept
 * so that, on ECO nodes, the context menu shows action wording.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateDeliverableHeader extends TreeSelectionDependentHeader
{
  	private Trace ECOTrace = Trace.getInstance("ECOTrace") ;
	private ECOTreeNode enode;

    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
    {
    	ECOTrace.println("++++++++++ CreateDeliverableHeader is called!!!  ++++++++++",5);
        ECOTreeNode node = e.getSelectedNode();
        enode = node;
		
        String ntype = node.getType();
        ECOTrace.println("The node type is " + ntype,5);
        ECOTreeNode aNode = node;
        // Walks up to the nearest ENOVIA_ECO ancestor; without one, aNode ends at the tree root
        // and its release flag decides.
        while (!(aNode.getType()).equals("ENOVIA_ECO") && (aNode.getParent() != null))
        {
            aNode = (ECOTreeNode) aNode.getParent();
        }
		ECOTreeNode[] selectedNodes = null;
		// selectedNodes is only filled when the source is an ECOTreeSubModel; otherwise it stays
		// null and the command is disabled.
		if( e.getSource()  instanceof ECOTreeSubModel )
	       selectedNodes = ((ECOTreeSubModel)e.getSource()).getSelectedNodes();

        // Example: ECO_VERSION_ROOT under ECO_DELIV_ROOT, in an ECO whose C508_isReleased is
        // "TRUE" or "true", gives false; an ECO_DELIV_ROOT in an unreleased ECO with one node
        // selected gives true.
        boolean ok =  ((e.getSelectedNode().getType().equals("ENOVIA_ECO")) || (e.getSelectedNode().getType().equals("ECO_DELIV_ROOT")) || (e.getSelectedNode().getType().equals("ECO_VERSION_ROOT") && ((ECOTreeNode)e.getSelectedNode().getParent()).getType().equals("ECO_DELIV_ROOT")))
						&& !(aNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE")) && selectedNodes!= null && selectedNodes.length == 1;
        setValid(ok);
        setEnabled(ok);
    }
	
    /**
     * Relies on enode from the last selection event; while it is null the base menu text is kept.
     */
    public CmdRep createCtxMenuRep(Container cont)
    {
	    CmdRep rep = super.createCtxMenuRep(cont);
        // If the tree node is an ECO, use the action context menu text
		if (enode != null && enode.getType().equals("ENOVIA_ECO") && rep != null )
			rep.setText(EnoviaLanguage.ChangeManagementRB.getString( "CtxAction"));

        return rep;
    }

}
