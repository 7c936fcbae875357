/*
 * Keeps the export command's menu entry enabled or disabled according to the document directory's
 * selection. Setting the master CATlet registers this header as a view-change listener and starts
 * it disabled. cleanup() unregisters it, so it must run after setMasterCATlet(). On each view
 * change the entry is disabled unless the OS name starts with "windows". For a document-selected
 * event, the first node in the event decides the state: it is disabled for a null node or a root,
 * search or catalog display type, and enabled otherwise.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Description: Command header to create an executable form of a Smart BOM Header object
 * @see ExportIXFContentCommand
 * @see com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil
 */
public class ExportIXFContentCommandHeader extends CmdHeader implements
		DocDirViewChgEventListener {

	 private DocumentCATlet docCATlet;
	 private DocumentNode currNode;

	    /**
	     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(ICATlet)
	     */
	    public void setMasterCATlet(ICATlet icatlet)
	    {
	        // The superclass must store the CATlet first, because the next line reads it back
	        // through getMasterCATlet().
	        super.setMasterCATlet(icatlet);
	        docCATlet = ((DocumentCATlet)getMasterCATlet());
	        docCATlet.addDocDirViewChgEventListener(this);
	        setEnabled(false);
	    }


	    /**
	     * Method cleanup
	     */
	    public void cleanup()
	    {
	        docCATlet.removeDocDirViewChgEventListener(this);
	        super.cleanup();
	    }
	    
	    /* (non-Javadoc)
	     * @see com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener#docDirViewChanged(com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent)
	     */
	    public void docDirViewChanged(DocDirViewChgEvent docdirevent)
	    {
	    	String os = System.getProperty("os.name");	
	    	// This is a case-insensitive match on the first seven characters: "Windows 10" passes,
	    	// while "Linux" or "Mac OS X" disable the entry.
	    	if(!os.regionMatches(true,0,"windows",0,7))
	    	{
	    		this.setEnabled(false);
	    		return;
	    	}
	        DocumentCATlet.trace.println("Entering ExtractDocumentHeader::docDirViewChanged()");
	        boolean flag = false;
	        DocumentNode adocdirnode[] = (DocumentNode[])docdirevent.getEventData();
	        for(int j = 0; j < adocdirnode.length; j++)
	        {
	            // When the event is not a document selection, every node is skipped and the
	            // enabled state is left as it was.
	            if(!(docdirevent.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED))
	                continue;
	            DocumentNode docdirnode = adocdirnode[j];
	            if(docdirnode == null || docdirnode.getDisplayNodeType().equals("displaytypenodedocumentroot") || docdirnode.getDisplayNodeType().equals("displaytypenodefulltextsearch") || docdirnode.getDisplayNodeType().equals("displaytypenodesearch") || docdirnode.getDisplayNodeType().equals("displaytypenodecatalogroot") || docdirnode.getDisplayNodeType().equals("displaytypenodecatalog") || docdirnode.getDisplayNodeType().equals("displaytypenodefolderroot") || docdirnode.getDisplayNodeType().equals("displaytypenodepartroot"))
	            {
	                // flag is always false here, so these display types disable the entry.
	                setEnabled(flag);
	                return;
	            }
	            // The first node that passes the type check is kept, and the method returns at
	            // once without looking at the others.
	            currNode = docdirnode;
	            if(currNode == null)
	            {
	                setEnabled(false);
	                return;   
	            } else
	            {
	                setEnabled(true);
	                return;   
	            }
	        }

	        // Reached only when nothing was decided: an empty node array or an event that is not a
	        // document selection.
	        DocumentCATlet.trace.println("Exiting ExtractDocumentHeader::docDirViewChanged(DocDirViewChgEvent)");
	    }
}
