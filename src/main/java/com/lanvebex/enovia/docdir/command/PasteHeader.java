/*
 * Keeps the paste command's enabled state in step with the document-view selection and with the
 * VPM clipboard. checkClipBoard caches the clipboard content in sourceXnodesFlavor. Selection
 * events combine that cache with the selected node, held in targetXNode, and ask the copy/paste
 * utility whether a paste would be valid. The menu, context-menu and toolbar representations
 * re-read the clipboard before they are built. setMasterCATlet registers both listeners and
 * cleanup removes them.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *	The Paste header handles the paste enablement
 */
public class PasteHeader extends CmdHeader implements DocDirViewChgEventListener, PropertyChangeListener 
{
  private boolean isRevision = false;
  private boolean isDocumentCopied = false;
  private DocumentCATlet docCATlet;
  /**
   * Set by each single-node selection and reused by checkClipBoard, which only falls back to the
   * current XNode while this is still null.
   */
  XNode targetXNode;
  /**
   * Last clipboard content read by checkClipBoard; it is null until a check finds content in one
   * of the two flavors.
   */
  XNodeFlavor[] sourceXnodesFlavor;

  public PasteHeader() 
  {
     
  }

  public void setMasterCATlet(ICATlet catlet) {
    DocumentCATlet.trace.println("Entering PasteHeader::setMasterCATlet(ICATlet)");
    super.setMasterCATlet(catlet);
    docCATlet = (DocumentCATlet) getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    // Disabled until a selection or clipboard check computes a real state.
    setEnabled(false);
    // Clipboard property changes reach propertyChange, which re-reads the clipboard.
    VPMClipboard.clipboard.addPropertyChangeListener(this);
    DocumentCATlet.trace.println("Exiting PasteHeader::setMasterCATlet(ICATlet)");
  }

  public void cleanup()
  {
    DocumentCATlet.trace.println("Entering PasteHeader::cleanup()");
    docCATlet.removeDocDirViewChgEventListener(this);
                VPMClipboard.clipboard.removePropertyChangeListener(this);
    DocumentCATlet.trace.println("Exiting PasteHeader::cleanup()");
  }

  /**
   *	Method inherited from DocDirViewChgEventListener
   */
  public void docDirViewChanged(DocDirViewChgEvent evt) {
    DocumentCATlet.trace.println("Entering PasteHeader::docDirViewChanged()");
    boolean flag = false;
    DocumentNode[] source = (DocumentNode[]) evt.getEventData();
    // Any selection count other than one disables paste, whatever the event type.
    if (source.length != 1)
    {
       setEnabled(flag);
    }
    else 
    {
        if(evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {
        DocumentNode selNode = source[0];
        // A null selected node returns without changing the enabled state.
        if(selNode == null) 
        return;
        targetXNode = source[0].getXNode();
        // Validity uses the clipboard content cached by the last checkClipBoard, so it can lag
        // behind the clipboard until that runs again.
        flag = docCATlet.getCopyPasteDnDUtilityInstance().isPasteValid(targetXNode, sourceXnodesFlavor);
                System.out.println("Type of Object to Paste is: " + source[0].getNode().Type);
                
                // For document revisions, doc files and TP folder versions, paste is also blocked
                // while the catlet's external-link flag is set: valid true and link true gives
                // true & false = false.
                if (source[0].getNode().Type.equals("ENOVIA_VPMDocumentRevision") ||
                	source[0].getNode().Type.equals("ENOVIA_VPMDocFile") ||
                    	source[0].getNode().Type.equals("ENOVIA_VPMTPFolderVersion") )
                {
                     boolean val = docCATlet.getFlagExternalLink();
                     flag = flag & (!val);
                }
                setEnabled(flag);
        }
    }
   
    
    DocumentCATlet.trace.println("Exiting PasteHeader::docDirViewChanged()");
  }
  
  private void checkClipBoard()
  {
                DocumentCATlet.trace.println("Entering PasteHeader::checkClipBoard()");
                Transferable trans = VPMClipboard.clipboard.getContents(this);
                // An empty clipboard leaves both the cache and the enabled state untouched.
                if (trans != null)
                {
                        XNodeFlavor[] xnodes = null;
                        if(trans.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))    
                        {                                       
                                Object obj = null;
                                xnodes = new XNodeFlavor[1];
                                try
                                {
                                        obj = trans.getTransferData(VPMDatasFlavor.XnodeFlavor);
                                        xnodes[0] = (XNodeFlavor)obj;
                                }
                                catch(Exception e)
                                {
                                        e.printStackTrace();
                                        System.out.println("Error in checkClipBoard()");
                                        // A failed read returns early, so the previous cache and
                                        // enabled state stay in place.
                                        return;
                                }
                        }
                        else if(trans.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) 
                        {
                                Object obj = null;
                                try
                                {      
                                        obj = trans.getTransferData(VPMDatasFlavor.XnodeSeqFlavor); 
                                        xnodes = (XNodeFlavor[])obj;
                                }
                                catch(Exception e)
                                {                                        
                                        e.printStackTrace();
                                        System.out.println("Error in checkClipBoard()");
                                        return;
                                }                               
                        }                       
                        // If neither flavor is supported, null replaces the previous cache.
                        sourceXnodesFlavor = xnodes;                    
                        // Once a selection event has set targetXNode, it keeps the last selected
                        // node rather than the current node.
                        if (targetXNode==null)
                        	targetXNode = docCATlet.getCurrentXNode();
                        setEnabled(docCATlet.getCopyPasteDnDUtilityInstance().isPasteValid(targetXNode, sourceXnodesFlavor));
	}	
        DocumentCATlet.trace.println("Exiting PasteHeader::checkClipBoard()");
  }

  public void propertyChange(PropertyChangeEvent evt) {
    DocumentCATlet.trace.println("Entering PasteHeader::propertyChange()");
                // Only the VPMUsualDesktop property triggers a clipboard re-read; every other
                // property goes to CmdHeader's handling.
                if (evt.getPropertyName().equals("VPMUsualDesktop")) {
                checkClipBoard();
              } else
                      super.propertyChange(evt);
  }
  
  public CmdRep createMenuRep(Container cont)
  {
    // Re-reads the clipboard so the representation is built with an up-to-date enabled state.
    checkClipBoard();
    return super.createMenuRep(cont);
  }
  
  public CmdRep createCtxMenuRep(Container cont)
  {
    checkClipBoard();
    return super.createCtxMenuRep(cont);
  }
  
  public CmdRep createToolbarRep(Container cont)
  {
    checkClipBoard();
    return super.createToolbarRep(cont);
  }
}
