package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Header use to control when to enable/disable a command depending on the
 * selected node. This header listen to <b>DocDirViewChg</b> events: the command is
 * enabled when a node other than the document, part or catalog root is selected.
 */
public class ClearHeader extends CmdHeader implements DocDirViewChgEventListener
{
  private DocumentCATlet docCATlet = null;

    /**
     * {@link CmdHeader#setMasterCATlet}.
	 */
  public void setMasterCATlet(ICATlet catlet) 
  {
    DocumentCATlet.trace.println("Entering ClearHeader::setMasterCATlet()");
        
    docCATlet = (DocumentCATlet)catlet;
    super.setMasterCATlet(catlet);

    docCATlet.addDocDirViewChgEventListener((DocDirViewChgEventListener)this); 
    // Disabled until a selection event arrives.
    setEnabled(false);

	 DocumentCATlet.trace.println("Exiting ClearHeader::setMasterCATlet()");
  }
	 
	 	/**
	 	 * {@link DocDirViewChgEventListener#docDirViewChanged}.
	 	 */
		 public void docDirViewChanged(DocDirViewChgEvent evt)
		 {
		   DocumentCATlet.trace.println("Entering ClearHeader::docDirViewChanged()");
           DocumentNode [] eventData = (DocumentNode [])evt.getEventData();	
		   // eventData[0] is only read when the array holds a non-null first node.
		   if(eventData != null && eventData.length > 0 && eventData[0] != null)
		     DocumentCATlet.trace.println("Selected node type is: " + eventData[0].getNode().Type);
		   	if(evt != null)
		   	{
		   		if(evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED)
		   		{
		   			// Enabled only for a node with an XNode whose type is not one of the document,
		   			// part or catalog roots.
		   			if(eventData != null && eventData.length > 0 && eventData[0] != null && eventData[0].getXNode() != null
		   				&& !"displaytypenodedocumentroot".equals(eventData[0].getNode().Type)
		   				&& !"displaytypenodepartroot".equals(eventData[0].getNode().Type)
						&& !"displaytypenodecatalogroot".equals(eventData[0].getNode().Type))
		    			{
                       		setEnabled(true);		    	
	                    }
        	            else{
		    	                setEnabled(false);
	                        }
		   		}
	   	}
		   DocumentCATlet.trace.println("Exiting ClearHeader::docDirViewChanged()");
		}
  /**
   * {@link CmdHeader#cleanup}.
   */
  public void cleanup() { }
}
