/*
 * Turns the catalog export command on or off as the document director's selection changes.
 * setMasterCATlet registers the header as a view-change listener and enables it; each change event
 * then runs a chain of checks, and any failure disables it. It stays enabled only on Windows, when
 * the first selected node has an XNode of catalog type whose first Node is not an Aspect and whose
 * "SubTyp_65" value is empty. cleanup unregisters the listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ExportIXFCatalogHeader extends CmdHeader implements DocDirViewChgEventListener{
	
	
    // VARIABLES //
	    
	    private DocumentNode selectedNode_;
	    private DocumentCATlet docCATlet;
	    
	    // FUNCTIONS //
	    
	    // Default Constructor
	    public ExportIXFCatalogHeader() 
	    {}
	    
	    /**
	     * Registers for view changes once the catlet is known, and starts enabled until the first
	     * event arrives.
	     */
	    public void setMasterCATlet(ICATlet cat)
	    {
	        super.setMasterCATlet(cat);
	        docCATlet = (DocumentCATlet)getMasterCATlet();
	        docCATlet.addDocDirViewChgEventListener((DocDirViewChgEventListener)this);
	        setEnabled(true);
	    }
	    
	    public void docDirViewChanged(DocDirViewChgEvent event)
	    {
	    	//this command is only available for Windows
	    	if (!System.getProperty("os.name").regionMatches(true, 0, "windows", 0, 7))
	    	{
	    		setEnabled(false);
	            return;
	    	}
	        selectedNode_ = null;
	        int count = 0;
	        docCATlet.getCatalogController();
	        DocumentNode[] selection = (DocumentNode[])event.getEventData();
	        // Only the first selected node is checked; an empty selection disables the command.
	        if (selection.length == 0)
	        {
	            setEnabled(false);
	            return;
	        }
	        // Only the first selected node decides; any further nodes are not checked.
	        DocumentNode node = selection[0];
	        XNode xnode = selection[0].getXNode();
	        if (xnode == null)
	        {
	            setEnabled(false);
	            return;
	        }
	        XNode[] selXNode = new XNode[1];
	        selXNode[0] = xnode;
	        // Only the two catalog node types pass this check.
	        if(!xnode.Type.equals("displaytypenodecatalog") && !xnode.Type.equals("CATCatalogDescription"))
	        {
	        	setEnabled(false);
	            return;
	        }
	        // Rejects a catalog whose first Node has the derived type "Aspect".
	        if(xnode.Nodes[0].DerivedType.equals("Aspect"))
	        {
	        	setEnabled(false);
	            return;
	        }
	        // A non-empty "SubTyp_65" value disables the command.
	        String SubType = node.getStringValue("SubTyp_65");
	        if(!SubType.equals("")&& !SubType.equals(null))
	        {
	        	setEnabled(false);
	            return;
	        }
	        setEnabled(true);
	    }
	    
	    /**
	     * Clean up allocated objects and listeners. This method needs to be
	     * implemeted by all concrete commands.
	     */
	    public void cleanup()
	    {
	        DocumentCATlet.trace.println("Entering DetachCatalogHeader::cleanup()");
	        ((DocumentCATlet) getMasterCATlet()).removeDocDirViewChgEventListener(this);
	        super.cleanup();
	        DocumentCATlet.trace.println("Exiting DetachCatalogHeader::cleanup()");
	    }

}
