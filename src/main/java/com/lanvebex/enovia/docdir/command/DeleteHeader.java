package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * <pre>
 * <b><u>Class Description</u></b>
 * 
 * This class is inherting CmdHeader and implements DocDirViewChgEventListener, GenericEventListener. This class provide basic functionality 
 * required for executing header commands.
 * 
 * </pre>
 */

public class DeleteHeader extends CmdHeader implements DocDirViewChgEventListener, GenericEventListener
{
	// the DocumentCATlet
	private DocumentCATlet docCATlet;

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 *  
	 * This method is sets the parent ICATlet.
	 * </pre>
	 *
	 * @param parent	parent ICATlet.
	 */
	public void setMasterCATlet(ICATlet parent) 
	{
        super.setMasterCATlet(parent);
        
        // The master must be a DocumentCATlet; any other ICATlet makes this cast throw.
        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        // now listen to my own events on my tree view
        DocumentTreeView oview= (getDocumentTreeView());
        // The tree view may be absent, so generic events are only received when it exists.
        if (oview != null) oview.addGenericEventListener(this);
        // Starts disabled until a selection change event decides whether delete applies.
        setEnabled(false);
    }

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 *  
	 * This method performs cleanup for this HeaderCommand, i.e. it removes itself as an event listener.
	 * </pre>
	 *
	 */
	public void cleanup()
	{
		// Assumes setMasterCATlet ran first; otherwise docCATlet is still null here.
		docCATlet.removeDocDirViewChgEventListener(this);
		// now remove myself from listening to my own events on my tree view
		DocumentTreeView oview= (getDocumentTreeView());
        if (oview != null) oview.removeGenericEventListener(this);
	}
	
	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * This is an event handler which handles DocDirViewChgEvent of the type SELECTION_CHANGED.
	 * </pre>
	 *
	 * @param docDirViewChgEvent_	DocDirViewChgEvent.
	 */
	public void docDirViewChanged(DocDirViewChgEvent docDirViewChgEvent_ ) 
        {
             DocumentCATlet.trace.println("Entering DeleteHeader::docDirViewChanged()");
             DocumentNode nodelist[] = (DocumentNode[])docDirViewChgEvent_.getEventData();
             // An empty node array (a cleared selection) gives no node, which disables the button.
             XNode xnode = nodelist.length > 0 && nodelist[0] != null ? nodelist[0].getXNode() : null;
             // Only type 1 events change the enabled state; every other type only gets traced.
             if(docDirViewChgEvent_.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED )
             {
    		//Flag to indicate whether the button needs to be made enabled or not.. may be activated/deactivated on the way.
    		boolean bActive=false;
    		DocumentNode onode=nodelist.length > 0 ? nodelist[0] : null;

        		
    		// No selected node means nothing to delete, so the button is disabled.
    		if(null ==onode){
       			setEnabled(bActive);
       			return;
       		}
    		
  			if (onode.getNode().Type.equals("ENOVIA_VPMDocumentRevision")||(onode.getNode().Type.equals("ENOVIA_VPMTOCVersion"))) bActive=true;
    		if (onode.getNode().Type.equals("ENOVIA_VPMDocumentIteration")){
    			// The latest iteration cannot be deleted, so the method returns with the button
    			// disabled.
    			if ((onode.getStringValue("V505_IsLatest").equals("TRUE"))) {
    				setEnabled(bActive);
    				return;
    			}
    			else bActive=true;
    		}
    		if (onode.getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat"))bActive=true;
    		if(onode.getNode().Type.equals("ENOVIA_VPMTPFolderVersion") )bActive=true;
    		
    		//catalog nodes are enabled unless their first child is an Aspect
    		if(xnode.Type.equals("displaytypenodecatalog")||xnode.Type.equals("CATCatalogDescription") ){
    			// This sets the flag that the setEnabled(bActive) at the end applies for this
    			// selection.
    			if(xnode.Nodes[0].DerivedType.equals("Aspect"))bActive=false;
    			else bActive=true;
    		}
    		
    		if((onode.getNode().Type.equals("ENOVIA_VPMDocumentRevision"))||(onode.getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat"))||
    					onode.getNode().Type.equals("ENOVIA_VPMTPFolderVersion") )
    		{
    			// Shared master revision nodes keep bActive as it is; every other shared node type
    			// stays active only when the catlet is not flagged as an external link.
    			if ( (onode.getDisplayNodeType().equals("displaytypenodemasterrevision")) && !(onode.isExternalLink()) )	//a shared 'master revision' node
    			{
    				//do nothing: 'master revision' nodes (shared) behaves in somewhat similar way as orphan nodes wrt Delete 
    			}
    			else
    			{
    				//All other shared ones (eg, Formats) behave as normal documents
    				bActive=bActive&&(!docCATlet.getFlagExternalLink());
    			}
    		}
    		// This final value wins over any setEnabled call made above.
    		setEnabled(bActive);
             }
             DocumentCATlet.trace.println("Exiting DeleteHeader::docDirViewChanged()");
        }

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * This is an event handler which handles GenericEvent of the type GENERIC_DATA_CHANGED.
	 * </pre>
	 *
	 * @param gevent_	Generic Event.
	 */
        public void genericDataChanged(GenericEvent gevent_) {
		// Only type 3 generic events from the tree view start the command.
		if(gevent_.getType() == GenericEvent.KEY_PRESSED) {
                    startMe();
		}
	}
        /**
         * Creates the command lazily on first use and reuses it afterwards, then starts it.
         */
        public void startMe()
	{
		if (this.command == null)
		{
			try
			{
				if (this.commandClass != null)
				{
					System.out.println("sleeping");
					// Needs a public no-argument constructor; if creation fails the exception is
					// printed and the method returns below without starting.
					this.command = ((Command)this.commandClass.newInstance());

				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			if (this.command == null) return;

			this.command.setMasterCATlet(getMasterCATlet());
			this.command.setMasterViewer(getMasterViewer());
			this.command.addPropertyChangeListener(this);

			// Without a master catlet, the header's own command selector listens instead.
			if (getMasterCATlet() != null)
				this.command.addCommandListener(getMasterCATlet().getCommandSelector());
			else {

                this.command.addCommandListener(getCommandSelector());
            }

			// Initialize runs only once, when the command is first created.
			this.command.initialize();
		}
		startCommand();
	}

	private DocumentTreeView getDocumentTreeView(){

		try{
			// If loading or lookup fails, null is returned and callers skip listener setup.
			Class docTreeViewClass=Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView");
			DocumentTreeView documentTreeView=(DocumentTreeView)docCATlet.getSubView(docTreeViewClass);

			return documentTreeView;

		}catch(Exception e)
		{
			DocumentCATlet.trace.println("Exception while processing DeleteHeader.getDocumentTreeView");
		}
		return null;
	}


}
