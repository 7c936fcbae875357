package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * Enables the create-links command only when exactly one node is selected, that node is an action
 * or the link root, and its action is not completed.
 */
public class CreateWILinksHeader
  extends TreeSelectionDependentHeader
{

  private Trace WITrace = Trace.getInstance("ActionTrace");
  private WITreeNode wnode;

  /**
  * This method is called whenever a node is selected
  *
  * @param   p_event    the TreeSelection event containing the node selected
  */
  public void wiTreeNodeSelected( final WITreeSelectionEvent  p_event )
  {
    
    WITrace.println("++++++++++ CreateWILinksHeader is called!!!  ++++++++++",5);
    WITreeNode l_lnkNode  = p_event.getSelectedNode();
    // The selected node is kept so that createCtxMenuRep can pick the menu label later. It stays
    // null until a selection event has arrived.
    wnode = l_lnkNode;
    String l_iType = l_lnkNode.getType();
    WITrace.println("The node type is "+l_iType,5);
    
    // Walk up the tree to the enclosing action node

    WITreeNode l_iNode = l_lnkNode;
    // The walk stops at the first action node or at the root. If no action encloses the node, the
    // flag is read from the root.
    while (!(l_iNode.getType().equals("ENOVIA_AFLAction")) && (l_iNode.getParent() != null)) {
	l_iNode = (WITreeNode)l_iNode.getParent();
    }

    
    WITreeNode[] l_iNodes = null;

    // Only one WI node should be selected in tree
    if (p_event.getSource() instanceof WITreeSubModel) {
	WITreeSubModel l_wsub = (WITreeSubModel)(p_event.getSource());
	// If the event comes from some other source, l_iNodes stays null and the command is disabled.
	l_iNodes = l_wsub.getSelectedNodes();
    }
    
    boolean bOp = false;

     // The completed flag must be exactly "TRUE" to block the command. A missing attribute would
     // throw here if getStringValue returns null.
     if ( ((p_event.getSelectedNode().getType().equals("ENOVIA_AFLAction")) || (p_event.getSelectedNode().getType().equals("WI_LINK_ROOT"))) 
	  
	  &&  (!(l_iNode.getStringValue("C508_isCompleted").equals("TRUE"))) ) {

	 bOp = true;
     }
    
    
    // A multiple selection disables the command even when the clicked node qualifies.
    boolean bEnable = ( (bOp) && (l_iNodes != null) && (l_iNodes.length == 1) );
    
    this.setValid( bEnable);
    this.setEnabled(bEnable);
  }

  /**
  * create the representation of the command used on the context menu.<br>
  * In case the selected node is an action, the command text is the "CtxLinks" label.
  *
  * @param   container the Container (the context menu) of the representation to create
  *
  * @return the CmdRep created
  */
  public CmdRep createCtxMenuRep(Container container) {
    
    CmdRep cmdRep = super.createCtxMenuRep(container);

    // wnode is null until wiTreeNodeSelected has run; the default label is kept then.
    if ( wnode != null && wnode.getType().equals("ENOVIA_AFLAction") ) {
	if (cmdRep != null) {
	    cmdRep.setText( EnoviaLanguage.WorkItemsRB.getString("CtxLinks") );
	}
    }

    return cmdRep;
  }


}
