package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Header of the show iterations command.
 * Listens to DocDirViewChgEvents to decide whether the
 * command should be enabled.
 */

public class ShowIterationsHeader extends CmdHeader implements DocDirViewChgEventListener
{
     private DocumentNode currNode;
     private DocumentCATlet docCATlet;
     
    /**
     * Sets the master CATlet, registers this header as view change
     * listener and disables the command.
     *
     * @param catlet the catlet to set
     */
    public void setMasterCATlet(ICATlet catlet)
    {
      super.setMasterCATlet(catlet);
      // This cast requires the master CATlet to be a DocumentCATlet; any other type throws
      // ClassCastException.
      docCATlet = (DocumentCATlet)getMasterCATlet();
      docCATlet.addDocDirViewChgEventListener(this);
      
      // Disable at beginning.
      setEnabled(false);
    }

    /**
     * This method is called when inner bean destroyed
     * to give the subclasses the opportunity
     * to do cleanup work and to remove any event listeners.
     */
    public void cleanup()
    {
      // This removes the listener added in setMasterCATlet, so cleanup must not run before the
      // CATlet is set.
      docCATlet.removeDocDirViewChgEventListener(this);
      super.cleanup();
      
    }

    /**
     * Listens for view change events and enables the command
     * when a single document revision that is not a TOC is selected.
     * @param e the view change event
     */
    public void docDirViewChanged(DocDirViewChgEvent e) {
	    DocumentCATlet.trace.println("Entering ExtractDocumentHeader::docDirViewChanged()");
	    boolean b = false;
	    DocumentNode eventSelection[] = (DocumentNode[]) (e.getEventData());
			    

	    // check if selection is a single object
	    if (eventSelection.length == 1) 
	    {
		    // Only type 1 (selection changed) affects the state; other event types leave the
		    // enabled state unchanged.
		    switch (e.getType()) 
		    {
			    // selection changed
			    case DocDirViewChgEvent.DOCUMENT_SELECTED:
			    {

				    DocumentNode selItem = eventSelection[0];
				    if (selItem == null)
				    {
					    setEnabled(b);
					    return;
				    }
				    String cType = selItem.getNode().Type;
				    // Only non-TOC document revisions enable the command; any other type disables
				    // it. currNode is still updated for non-revision types.
				    if (cType.equals("ENOVIA_VPMDocumentRevision"))
				    {
					    if( selItem.isTOC() )
					    {
						    setEnabled(b);
						    return;
					    }
					    b = true;
				    }
				    currNode = selItem;
				    setEnabled(b);
				    break;
			    }
			    default:
			    {
				    break;
			    }
		    } /* end of switch (e.getEventType()) */
	    } /* end of if (eventSelection.length ...) */
	    else setEnabled(b);

	    DocumentCATlet.trace.println("Exiting ExtractDocumentHeader::docDirViewChanged(DocDirViewChgEvent)");
    }
}
