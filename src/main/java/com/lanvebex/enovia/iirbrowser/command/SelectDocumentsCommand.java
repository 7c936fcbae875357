/*
 * Replaces the tree selection with the document revision nodes found below the first selected
 * node, but only when that node is expanded. Then it fires UNSELECTED so the container ends the
 * command. The master catlet must be an IIRBrowserCATlet. The matching header enables the command
 * only for a single expanded, non-connection selection.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class SelectDocumentsCommand extends Command
{

    public void setMasterCATlet( ICATlet iCATlet )
    {
        // Rejecting other catlet types here keeps the cast in start valid.
        if(!(iCATlet instanceof IIRBrowserCATlet))
            throw new IllegalArgumentException( "setMasterCATlet must take an IIRBrowserCATlet object" );
        else
            super.setMasterCATlet( iCATlet );
    }

    public void cleanup()
    {
    }

    public void initialize()
    {
    }

    public void start()
    {
        IIRBrowserCATlet browserCatlet = (IIRBrowserCATlet)getMasterCATlet();
        browserCatlet.getIIRBrowserModel();
        EnovigatorNode selectedNodes[] = browserCatlet.getTreeView().getSelectedNodes();
        // Only the first selected node is used. An empty selection would throw here, so the
        // command relies on its header being enabled only when exactly one node is selected.
        EnovigatorNode selectedNode = selectedNodes[0];
        if(selectedNode != null)
        {
            if(selectedNode.isExpanded())
            {
                List list = new ArrayList();
                // The enumeration also yields the selected node itself. That node is skipped, so
                // it drops out of the new selection.
                for(Enumeration enumeration = selectedNode.depthFirstEnumeration(); enumeration.hasMoreElements();)
                {
                    Object obj = enumeration.nextElement();
                    if((obj instanceof EnovigatorNode) && obj != selectedNode)
                    {
                        XNode xnode = ((EnovigatorNode)obj).getXNode();
                        // Only nodes whose XNode type is ENOVIA_VPMDocumentRevision are collected.
                        // Nodes without an XNode are ignored.
                        if(xnode != null && "ENOVIA_VPMDocumentRevision".equals(xnode.Type))
                            list.add(obj);
                    }
                }
                // When no document matched, an empty array is passed as the new selection.
                EnovigatorNode documentNodes[] = new EnovigatorNode[list.size()];
                list.toArray(documentNodes);
                browserCatlet.getTreeView().setSelectedNodes(documentNodes);
            }
        }
        // Fired on every path, including a null or collapsed node, so the container always
        // deselects the command.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public boolean isDeletable()
    {
        return false;
    }

    public void stop()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

}
