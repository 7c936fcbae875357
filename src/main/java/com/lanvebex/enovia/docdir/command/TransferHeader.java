/*
 * Enables or disables the transfer command's header as the document view selection changes.
 * setMasterCATlet registers the header for view-change events from the DocumentCATlet and starts
 * it disabled. docDirViewChanged then decides from the first node of each DOCUMENT_SELECTED event.
 * cleanup unregisters the listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

public class TransferHeader extends CmdHeader implements DocDirViewChgEventListener
{ 
  
  private DocumentCATlet docCATlet;  
    
  /**
   * Must run before cleanup, which uses the docCATlet set here.
   */
  public void setMasterCATlet(ICATlet cAT){
    super.setMasterCATlet(cAT);
    docCATlet = (DocumentCATlet)getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    // The header starts disabled until a qualifying selection event arrives.
    setEnabled(false);
  }
  
  public void cleanup()
  {
      docCATlet.removeDocDirViewChgEventListener(this);
  }
  /* Enables the header only when the selected node is a document revision,
   * a TOC version or a folder version.
   */  
  public void docDirViewChanged( DocDirViewChgEvent p_event )
  { 
 
   DocumentCATlet.trace.println("Entering TransferHeader::docDirViewChanged() VMNOPVCY");
   boolean enablingFlag = false;
   DocumentNode currentNode=null;
   Object object = null;
   DocumentNode[] dS;
   object = p_event.getEventData();
   dS = (DocumentNode[])object;
   	// An empty node array always disables the header.
   	if(dS.length > 0)
   	{
      	// Events of any other type that carry nodes leave the enabled state unchanged.
      	if( p_event.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED )
       	{
         	currentNode=dS[0];
           		if (currentNode == null)
           		{
             		setEnabled(enablingFlag);
             		return;
           		}
           		// Only the first node's type is checked, even when several nodes are selected.
           		if((currentNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision") ||
           			currentNode.getNode().Type.equals("ENOVIA_VPMTOCVersion")||
           	    	currentNode.getNode().Type.equals("ENOVIA_VPMTPFolderVersion")) 	)
           		   enablingFlag = true;
           		   // Runs for every DOCUMENT_SELECTED event with a non-null first node, so any
           		   // other node type sets the header to disabled.
           		   setEnabled(enablingFlag);
    	} 
    
   } else setEnabled(enablingFlag);

   DocumentCATlet.trace.println("Exiting TransferHeader::docDirViewChanged()");
  }
  
}
