/*
 * Keeps the ECO creation command enabled for any tree selection and remembers the selected node.
 * When that node is an ECO, its context menu entry gets the CtxECO text from the change management
 * bundle.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateECOHeader extends TreeSelectionDependentHeader
{
    private Trace ECOTrace = Trace.getInstance("ECOTrace") ;
    private ECOTreeNode enode;

    /**
     * Any selection enables the command; nothing about the node is checked.
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
    {
    	ECOTrace.println("++++++++++ CreateECOHeader is called!!!  ++++++++++",5);
	enode = e.getSelectedNode();
	setValid(true);
	setEnabled(true);
    }

    public CmdRep createCtxMenuRep(Container cont)
    {
        CmdRep rep = super.createCtxMenuRep(cont);
	// Writing the constant first means a node with a null type fails the test rather than
	// throwing.
	if (enode != null && "ENOVIA_ECO".equals(enode.getType()) && rep != null ){
	    rep.setText(EnoviaLanguage.ChangeManagementRB.getString( "CtxECO"));
	}
        return rep;
    }

}
