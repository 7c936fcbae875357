package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Menu header that enables the template command only when exactly one document is selected.
 */
public class TemplateHeader extends CmdHeader implements DocDirViewChgEventListener
{ 
  	private boolean flag = false;
  	private DocumentCATlet docCATlet = null;
	  
 	/**
   	* Override of the set CATlet method to add listener registrations and 
   	* debug messages.    
   	*
   	* @param p_CATlet ICATlet
   	*/
  	public void setMasterCATlet( ICATlet p_CATlet )
 	{
   		DocumentCATlet.trace.println("Entering TemplateHeader::setMasterCATlet()");
   		docCATlet = (DocumentCATlet)p_CATlet;
   		// The listener is registered after the parent is set, and the header starts enabled before
   		// any selection event.
   		super.setMasterCATlet(docCATlet);   		
   		docCATlet.addDocDirViewChgEventListener(this);
   		setEnabled(true);
   		DocumentCATlet.trace.println("Exiting TemplateHeader::setMasterCATlet()");
 	}
  
 	/**
   	* Reference cleanup when this component is closed.
   	*/
 	public void cleanup()
 	{
   		DocumentCATlet.trace.println("Entering TemplateHeader::cleanup()");    
   		// Fails with a NullPointerException if called before setMasterCATlet or called twice,
   		// because docCATlet is nulled.
   		docCATlet.removeDocDirViewChgEventListener(this);    
   		docCATlet = null;
   		
   		DocumentCATlet.trace.println("Exiting TemplateHeader::cleanup()");
 	}
  
 	/**
   	* docCATlet object has generated a DDVIEW_CHANGED event to indicate
   	* that tree select event has happened, or tree node removed from 
   	* folder tree.  
   	* Change the enabled value based on the type of event and data.
   	* If there is only 1 doc selected. enabled true
   	*
   	* @param p_event DocDirViewChgEvent with event data
   	*/
  public void docDirViewChanged( DocDirViewChgEvent p_event )
  { 
   DocumentCATlet.trace.println("Entering TemplateHeader::docDirViewChanged(DocDirViewChgEvent)");
   boolean enablingFlag = false;
   DocumentNode currentNode=null;
   
   
   Object object = null;
   DocumentNode[] dS;
   object = p_event.getEventData();
   // The event data must be a DocumentNode array; any other type throws ClassCastException.
   dS = (DocumentNode[])object;
    
    
   // One selected node enables the header; zero or several disable it. With one node but an event
   // type other than 1, the state is left unchanged.
   if(dS.length == 1)
   {
      if( p_event.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED )
       {
         currentNode=dS[0];
         if (currentNode==null)
         {
           setEnabled(enablingFlag);
           return;
         }
          setEnabled(true);
       }
   
   }else setEnabled(enablingFlag);

   	DocumentCATlet.trace.println("Exiting TemplateHeader::docDirViewChanged()");
  }
}
