/*
 * Copies the currently selected document nodes: it asks the DocumentModel to copy the non-catalog
 * nodes and puts a flavor describing the selection on the shared VPM clipboard. startCommand does
 * all the work in one pass. It first builds one XNodeFlavor per node, using a catalog's attached
 * node for catalog types. It then sorts the resulting nodes into catalog entries, which only get a
 * status-bar message, and other nodes, which are queued for copySeq. isOwner records clipboard
 * ownership and lostOwnership clears it, and the command fires UNSELECTED at the end.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;

public class CopyDocumentCommand extends DocumentCommand implements ClipboardOwner
{
    private XNodeFlavor copyObject_ = null;
    protected String markerServer;
    /** if the command has gained ownership of the clipboard. */
    private boolean isOwner;

    /**
     * Looked up once when the class loads, so both status-bar messages use the language bundle as
     * it stood then.
     */
    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString ( "copySuccess" );
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString ( "copyFailed" );

    /**
     * method for ClipboardOwner
     **/
    public void lostOwnership ( Clipboard clip, Transferable contents )
    {
        isOwner = false;
    }

    public void initialize()
    {
        super.initialize();
    }


    protected boolean startCommand()
    {
        DocumentCATlet.trace.println ( "Entering CopyDocumentCommand::startCommand()" );

        String tempName = null;
        String tempPath = null;
        NodeFlavor[] nFlavor = new NodeFlavor[0];

        DocumentCATlet masterCAT = ( DocumentCATlet ) getMasterCATlet();
        DocumentModel dm = ( DocumentModel ) masterCAT.getModel();
        DocumentNode[] nodes = masterCAT.getCurrentNodes();

        // Starts as each node's own XNode and is later replaced by the node its flavor was built
        // from, so the second loop sees catalog substitutes rather than the originals.
        XNode[] xnode = new XNode[nodes.length];

        QueryXNodeSeqFlavor xNodeSeq = null;
        XNodeFlavor[] xFlavorArr = new XNodeFlavor[nodes.length];

        for ( int k = 0; k < nodes.length; k++ )
        {
            xnode[k] = nodes[k].getXNode();
            XNode current = xnode[k];
            if ( current != null )
            {
                if( current.Type.equals( "displaytypenodecatalog" )|| current.Type.equals( "CATCatalogDescription") )
                {
                    // Catalog types are copied through their attached catalog node, falling back
                    // to the selected node when there is none; either way the global from-catalogs
                    // flag is set.
                    current = nodes[k].getAttachedCatalogXNode();
                    if ( current == null )
                    {
                        System.out.println("Copying Catalog Chapter") ;
                        current = xnode[k]; // falls back to the selected node
                    }
                    DocDirUtil.setFromCatalogs( true );
                }

                // One NodeFlavor per child, with the child's name used as both name and path and
                // its UUID bytes copied into a new array.
                nFlavor = new NodeFlavor[current.Nodes.length];

                for (int i = 0; i < current.Nodes.length ; i++)
                {
                    Node node = current.Nodes[i];
                    tempName = node.Name;
                    tempPath = node.Name;
                    byte[] uuid = new byte[ node.UUID.length];
                    System.arraycopy(node.UUID, 0, uuid, 0, node.UUID.length);

                    nFlavor[i] = new NodeFlavor( uuid, node.Type, tempName, node.Level,tempPath);

                }
                xFlavorArr[k] = new XNodeFlavor( current.Name, current.Type, nFlavor);
                // Rebuilt over the whole array after every non-null node, so entries for nodes
                // with a null XNode stay null; when every XNode is null, xNodeSeq stays null.
                xNodeSeq = new QueryXNodeSeqFlavor(xFlavorArr);
            }

            xnode[k] = current;
        }

        // For owning the clipboard
        isOwner = true;
        Vector idsVector = new Vector();
        XNode[] idsArray = null;
        for ( int i = 0; i < xnode.length; i++)
        {

            if ( xnode[i] == null )
            {
                continue;
            }
            // Each node's type is tested. A catalog type is not queued for copySeq and only the
            // success message is shown for it.
            if ( xnode[i].Type.equals( "displaytypenodecatalog" )||
                    xnode[i].Type.equals( "CATCatalogDescription" ) ||
                    xnode[i].Type.equals( "CATCatalogChapter") )
            {
                masterCAT.displayStatusBarMessage( successMsg );
            }
            else
            {
                idsVector.addElement(xnode[i]);
            }

            // Rebuilt from the vector on every pass, so after the loop it holds all non-catalog
            // nodes in selection order; for example, a CATCatalogChapter plus an ENOVIA_VPMDocFile
            // gives one status message and a one-element array.
            idsArray = new XNode[idsVector.size()];
            idsVector.copyInto(idsArray);

        }

        // A null or empty idsArray skips copySeq entirely, so a selection made only of catalog
        // entries reports success without calling the model.
        if(idsArray != null && idsArray.length > 0)
        {
            // now do the copy
            if ( dm.copySeq( idsArray ) )
            {
                masterCAT.displayStatusBarMessage( successMsg );
            }
            else
            {
                masterCAT.displayStatusBarMessage( failMsg );
            }
        }

        // The owner is reset before the new contents go in, and this command registers as owner so
        // lostOwnership can clear isOwner when another owner takes the clipboard.
        VPMClipboard.clipboard.resetOwner();
        VPMClipboard.clipboard.setContents( xNodeSeq, (ClipboardOwner)this );

        DocumentCATlet.trace.println("Copy Successful");

        fireCommandEvent ( new CommandEvent ( this, this, CommandEvent.UNSELECTED ) );
        DocumentCATlet.trace.println ( "Exiting CopyDocumentCommand::startCommand()" );

        return true;
    }

    protected void finishCommand( boolean action )
    {

    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public boolean validateViewPanel()
    {
        return true;
    }
    public void setViewDefaults()
    {
    }

    protected JPanel getViewPanel()
    {
        return null;
    }


} // End Copy
