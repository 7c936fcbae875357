/*
 * Enables the create-format command header only when the current document-directory selection can
 * take a new format. setMasterCATlet stores the catlet, registers the header for view-change
 * events and starts it disabled, and each later docDirViewChanged recomputes the state. Enabling
 * needs exactly one non-null selected format node whose parent iteration is the latest, whose
 * format is not a URL, whose revision is not external and whose file's last check-in host does not
 * start with "SERVER". cleanup unregisters the listener and drops the catlet, so it has to follow
 * setMasterCATlet.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;

public class CreateFormatHeader extends CmdHeader implements DocDirViewChgEventListener {

    private boolean flag = false;
    private DocumentCATlet docCATlet   = null;
    
    /**
     * Sets the MasterCATlet.
     */
    public void setMasterCATlet(ICATlet catlet) {

        DocumentCATlet.trace.println("Entering CreateFormatHeader::setMasterCATlet()") ;
        
        // The cast requires the master catlet to be a DocumentCATlet; the field is kept so cleanup
        // can unregister from the same catlet.
        docCATlet   = (DocumentCATlet)catlet ;

        super.setMasterCATlet(docCATlet);
        
          // register for DocDirView Chages hyperevents
        docCATlet.addDocDirViewChgEventListener (this);

        // The header stays disabled until a selection event proves a format can be created.
        setEnabled(false);
    
        DocumentCATlet.trace.println("Exiting CreateFormatHeader::setMasterCATlet()") ;
    }
    
    
    /**
     * cleanup() method of the CreateFormatHeader.
     */  
    public void cleanup(){

        DocumentCATlet.trace.println("Entering CreateFormatHeader::cleanup()") ;

        // docCATlet is dereferenced here, so cleanup requires setMasterCATlet to have run first.
        docCATlet.removeDocDirViewChgEventListener (this);
        docCATlet = null;

        DocumentCATlet.trace.println("Exiting CreateFormatHeader::cleanup()") ;
    } 
    
    /**
     * docDirViewChanged() method to handle the changed view selection.
     */
    public void docDirViewChanged(DocDirViewChgEvent event) {

        DocumentCATlet.trace.println("Entering CreateFormatHeader::docDirViewChanged()") ;

        // checkRights is the value handed to setEnabled and stays false unless every test below
        // passes.
        boolean checkRights = false;
        int type = event.getType();
        Object eventData = event.getEventData();
        // The event data has to be a DocumentNode array, otherwise this cast throws.
        DocumentNode[] eventNodes = (DocumentNode[]) eventData;       

        // Zero or several selected nodes fall to the else branch and disable; one node with an
        // event type other than 1 leaves the enabled state as it was.
        if(eventNodes.length == 1) {
            // type 1 is a selection
            if (type == 1) {
                DocumentNode eventNode = eventNodes[0];

                // if node is null, disable and return
                if(eventNode == null) {
                    setEnabled(checkRights);
                    return;
                }
                // now check if the selected node is an Format type

                if (eventNode.getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat")) {
                    // only the latest DocumentIteration can get a new format
                    DocumentNode docNode = DocDirUtil.getDocumentNode(eventNode.getXNode(),"ENOVIA_VPMDocumentIteration");
                    // Only a non-null value equal to "TRUE" in any case counts as latest, so
                    // "true" passes while null or "FALSE" keep the header disabled.
                    String latest = docNode.getStringValue("V505_IsLatest");
                    
                    if (latest != null && latest.equalsIgnoreCase("TRUE")) {                
        
                        boolean isURL = false;
                        boolean isURLExt = false;
                        
                        // A URL format, an external revision and a file held on the server each
                        // block format creation.
                        isURL = (eventNode.getStringValue("V_IsURL")).equalsIgnoreCase("TRUE");
        
                        DocumentNode biNode = DocDirUtil.getDocumentNode(eventNode.getXNode(),"ENOVIA_VPMDocumentRevision");
                        isURLExt = (biNode.getStringValue("V_IsExternal")).equalsIgnoreCase("TRUE");
        
                        DocumentNode docFileNode = DocDirUtil.getDocumentNode(eventNode.getXNode(),"ENOVIA_VPMDocFile");
                        String vLocalLoc =  docFileNode.getStringValue("V_last_ci_host");
                        boolean isLocal = false;
                        // A null host counts as not local.
                        if (vLocalLoc != null)                    
                            isLocal = vLocalLoc.startsWith("SERVER");
                        // Example: isURL false, isURLExt false and host "SERVER01" give isLocal
                        // true, so the header is disabled; with host "PC12" all three are false
                        // and it is enabled.
                        if (!(isURL || isURLExt || isLocal))
                            checkRights = true;
                    }
                }
                setEnabled(checkRights);
            } // type is select
        } else {
            setEnabled(checkRights);
        }  
        
        DocumentCATlet.trace.println("Exiting CreateFormatHeader::docDirViewChanged()") ;
    }

}
