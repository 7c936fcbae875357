/*
 * Keeps the select-documents command's enabled state in step with the browser tree selection. It
 * listens to the IIRBrowserCATlet from the moment it is attached as master and stops listening on
 * cleanup. On each new-selection event it enables the command only if the new node exists, is not
 * a connection, and is the single selected node and expanded. Other event types leave the state
 * unchanged.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

/**
 * This class manage the CmdHeader for the Command of
 * Selecting Documents in the Tree.
 * 
 */

public class SelectDocumentsCommandHeader extends CmdHeader
    implements EnovCATletEventListener
{

    public SelectDocumentsCommandHeader()
    {
        // Starts disabled until a qualifying selection event arrives.
        setEnabled( false );
    }

    public void setMasterCATlet( ICATlet iCATlet )
    {
        if(!(iCATlet instanceof IIRBrowserCATlet))
            throw new IllegalArgumentException("setMasterCATlet must take an IIRBrowserCATlet object");
        else
        {
            super.setMasterCATlet( iCATlet );
            ((IIRBrowserCATlet)iCATlet).addEnovCATletEventListener( this );
            return;
        }
    }

    public void cleanup()
    {
        // The null check lets cleanup run before any catlet was attached.
        if( getMasterCATlet() != null )
        {
            ((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener(this);
        }
        super.cleanup();
    }

    //
    // Enables the command when exactly one expanded, non-connection node is selected
    //
    public void handleEnovCATletEvent(EnovCATletEvent event)
    {
        if( EnovCATletEvent.NEW_SELECTION == event.getType() )
        {
            EnovigatorNode newNode = (EnovigatorNode)event.getNewValue();
            // A null new node disables the command.
            if(newNode == null)
            {
              setEnabled(false);
              return;
            }
            IIRBrowserCATlet browserCatlet = (IIRBrowserCATlet)getMasterCATlet();
            browserCatlet.getIIRBrowserModel();
            if(IIRBrowserModel.isConnection(newNode))
            {
              setEnabled(false);
              return;
            }
            // The event's node alone is not enough, so the full selection is read. For example,
            // selecting two expanded nodes gives a length of 2 and disables the command.
            EnovigatorNode selectedNodes[] = browserCatlet.getTreeView().getSelectedNodes();
            if(selectedNodes.length != 1)
            {
              setEnabled(false);
              return;
            }
            // A collapsed node disables the command, since start only collects documents below an
            // expanded node.
            if(!selectedNodes[0].isExpanded())
            {
              setEnabled(false);
              return;
            }
            setEnabled( true );
        }
    }

}
