/*
 * Decides whether the copy command can be used for the current document selection. setMasterCATlet
 * registers this header for view-change events and starts it disabled. Each DOCUMENT_SELECTED
 * event then stores the first selected node and calls setValidation. setValidation marks the
 * command valid and enabled only for a fixed list of node types, then turns enabling off for
 * certain types while the CATlet reports an external link. Events of other types only clear the
 * stored node, and cleanup removes the listener before the superclass cleanup.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

public class CopyDocumentHeader extends CmdHeader implements DocDirViewChgEventListener
{
    private DocumentNode selectedNode_;
    private DocumentCATlet docCATlet;


    public void setMasterCATlet(ICATlet cATlet)
    {
        super.setMasterCATlet(cATlet);

        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);

        setEnabled(false);
    }

    private void setValidation()
    {
        boolean enabled = false;
        boolean valid = false;
        // Both flags are cleared first, so a null stored node leaves the command invalid and
        // disabled.
        setValid(false);
        setEnabled(false);


        if ( selectedNode_ == null )
            return;
        // Restrict commands depending on node selected type

        String[] typesAllowed = new String[] { "ENOVIA_VPMDocumentRevision",
                "ENOVIA_VPMDocFile",
                "ENOVIA_VPMTPFolderVersion",
                "ENOVIA_VPMTOCVersion",
                "CATCatalogDescription",
                "CATCatalogChapter"};

        // The allowed types are matched against getType(), while the external-link check below
        // reads getNode().Type.
        String nodeType = selectedNode_.getType();
        for ( int i = 0; i < typesAllowed.length; i++)
        {
            if ( nodeType.equals( typesAllowed[i] ) )
            {
                // Rules : all copy commands always allow
                enabled = true;
                valid = true;
                break;
            }
        }

        // Disabled for external links, while staying valid
        if(selectedNode_.getNode().Type.equals ( "ENOVIA_VPMDocumentRevision" )||
                selectedNode_.getNode().Type.equals ( "ENOVIA_VPMDocumentIterationFormat" )||
                selectedNode_.getNode().Type.equals ( "ENOVIA_VPMTPFolderVersion" ))
        {
            // The AND can only turn enabling off: for example, an ENOVIA_VPMDocumentRevision node
            // with the external-link flag set ends up valid but disabled.
            enabled &= !docCATlet.getFlagExternalLink();
        }

        setValid(valid);
        setEnabled(enabled);
    }

    public void docDirViewChanged( DocDirViewChgEvent docDirViewChgEvent )
    {
        DocumentCATlet.trace.println("Entering CopyDocumentHeader::docDirViewChanged()");

        boolean enabled = false;
        // Cleared before the type check, so an event that is not DOCUMENT_SELECTED leaves no
        // stored node and does not change the enabled state.
        selectedNode_ = null;

        Object eventData = docDirViewChgEvent.getEventData();
        DocumentNode[] nodes = (DocumentNode[]) eventData;

        if( docDirViewChgEvent.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED)
        {
            // An empty node array counts as no selection and disables the command without calling
            // setValidation.
            DocumentNode selNode = nodes.length > 0 ? nodes[0] : null;

            if( selNode == null )
            {
                setEnabled(enabled);
                return;
            }

            String ActTypename = selNode.getNode().Type;

            if( ActTypename.equals ( "ENOVIA_VPMDocumentRevision" ) )
            {
            }

            selectedNode_ = selNode;

            setValidation();
        }

        DocumentCATlet.trace.println("Exiting CopyDocumentHeader::docDirViewChanged()");
    }

    public void cleanup()
    {
        DocumentCATlet.trace.println("Entering CopyDocumentHeader::cleanup()");
        ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
        super.cleanup();
        DocumentCATlet.trace.println("Exiting CopyDocumentHeader::cleanup()");
    }
} // End Copy
