/*
 * Keeps the convert-to-template command's enabled state in step with the document view.
 * setMasterCATlet registers this header for view-change events and enables it. Each event then
 * disables the command when the first node's XNode has a child marked as a template, and enables
 * it otherwise. cleanup removes the listener and drops the CATlet reference.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ConvertToTemplateHeader extends CmdHeader implements DocDirViewChgEventListener
{
    private boolean flag = false;
    private DocumentCATlet docCATlet = null;

    public void setMasterCATlet(ICATlet cAT)
    {
        DocumentCATlet.trace.println("Entering TemplateHeader::setMasterCATlet()");

        // Cast before use, so a master CATlet that is not a DocumentCATlet fails here with a
        // ClassCastException.
        docCATlet = (DocumentCATlet) cAT;
        super.setMasterCATlet(docCATlet);
        docCATlet.addDocDirViewChgEventListener(this);
        setEnabled(true);

        DocumentCATlet.trace.println("Exiting TemplateHeader::setMasterCATlet()");
    }

    public void cleanup()
    {
        DocumentCATlet.trace.println("Entering TemplateHeader::cleanup()");
        docCATlet.removeDocDirViewChgEventListener(this);
        docCATlet = null;
        DocumentCATlet.trace.println("Exiting TemplateHeader::cleanup()");

    }

    public void docDirViewChanged(DocDirViewChgEvent event)
    {
        DocumentCATlet.trace.println("Entering ConvertToTemplateHeader::docDirViewChanged(DocDirViewChgEvent)");

        Object eventData = event.getEventData();

        // The event data is cast to a DocumentNode array and only its first element is checked;
        // any other selected nodes do not affect the state.
        DocumentNode[] docArray = (DocumentNode[]) eventData;

        if (checkIfTemplate(docArray[0].getXNode()))
        {
            setEnabled(false);
        }
        else
        {
            setEnabled(true);
        }

        DocumentCATlet.trace.println("Exiting ConvertToTemplateHeader::docDirViewChanged()");
    }

    /**
     * Check whether the selected object is already associated with a Template object
     *
     * @param node the node whose child nodes are checked
     */

    private boolean checkIfTemplate(XNode node)
    {
        XNode placeHoldernode = null;

        if (node == null)
        {
            return false;
        }

        // Only the direct children in node.Nodes are examined, not node itself; a null Nodes array
        // ends the loop at once and the method returns false.
        for (int i = 0; node != null && node.Nodes != null && i < node.Nodes.length; i++)
        {
            placeHoldernode = null;

            String rev = DocDirUtil.getAttributeValue(node.Nodes[i], "V508_IsTemplate");

            // Only the exact strings TRUE and true count; a value such as True leaves the search
            // going on to the next child.
            if (rev != null && (rev.equals("TRUE") || rev.equals("true")))
            {
                return true;
            }
        }

        return false;
    }


}
