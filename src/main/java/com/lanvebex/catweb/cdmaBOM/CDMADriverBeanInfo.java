package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
A BeanInfo is used to assist the builder tools in presenting the bean. This is an optional facility for bean vendors. 
A reason to provide a BeanInfo is if a bean has multiple event sets, and the vendor wishes to provide semantically
meaningful names for each event set. 

@see CDMADriver

*/
public class CDMADriverBeanInfo extends CommandBeanInfo
{

    /**
     * Each descriptor links CDMADriver to one listener interface, the listener methods it fires,
     * and the add/remove method names used to register listeners.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
	{

	    // An IntrospectionException here means a class or method named below is missing, so it is
	    // rethrown as an Error instead of returning a partial list.
	    try 
		{
			// Registers CDMDocumentListener
		       
				Class CDMADriver= getClass ("com.lanvebex.catweb.cdmaBOM.CDMADriver");
		       Class CDMDocumentListener= getClass
("com.lanvebex.catweb.base.event.CDMDocumentListener");
				String[] CDMDocument = new  String[] {"cdmDocumentSelected", "cdmDocumentUnselected","cdmDocumentOpened"}; 
		       EventSetDescriptor CDMDocumentES = new EventSetDescriptor
(CDMADriver,"CDMDocument",CDMDocumentListener,CDMDocument,"addCDMDocumentListener", "removeCDMDocumentListener");
			   CDMDocumentES.setDisplayName("CDM DOcument Selected");

			   // Registers FilesListener
		        Class FilesListener = getClass
("com.lanvebex.catweb.base.event.FilesListener");
				String[] Files = new  String[] {"filesSelected", "filesUnselected", "filesOpened"};
		        EventSetDescriptor FilesListenerES = new
EventSetDescriptor(CDMADriver,"Files",FilesListener,Files,"addFilesListener", "removeFilesListener");
				FilesListenerES.setDisplayName("Files Selected");

                // Registers SelectionListener
		       Class SelectionListener= getClass
("com.lanvebex.catweb.base.event.SelectionListener");
				String[] Selection = new  String[] {"documentSelectionRequested", "elementSelectionRequested","documentSelected", "elementSelected"};
		       EventSetDescriptor SelectionListenerES = new EventSetDescriptor(CDMADriver,"Selection",SelectionListener,Selection,"addSelectionListener", "removeSelectionListener");
			   SelectionListenerES.setDisplayName("Selection PathSelected");

			   // Registers ReframeListener
		       Class ReframeListener= getClass ("com.lanvebex.catweb.base.event.ReframeListener");
				String[] Reframe = new  String[] {"elementReframed", "documentReframed"};
		       EventSetDescriptor ReframeListenerES = new EventSetDescriptor(CDMADriver,"Reframe",ReframeListener,Reframe,"addReframeListener", "removeReframeListener");
			   ReframeListenerES.setDisplayName("Reframe changed");
			    
			   
			   // The order of this array is the order builder tools see the event sets in.
			   return(new EventSetDescriptor[] {  CDMDocumentES, FilesListenerES,  SelectionListenerES, ReframeListenerES});

	    }
		catch(IntrospectionException ex)
		{
			System.out.println ("erreur introspection"+ex);
			throw new Error(ex.toString());
		}
	}

    // No icon
	public Image getIcon(int iconKind)
	{
 		// Null tells builder tools no icon is available for any iconKind.
 		return null;
    }
	
	
	public BeanDescriptor getBeanDescriptor()
	{
 		String displayName = new String ("CDMA Driver");
      	BeanDescriptor bd =  super.getBeanDescriptor ();
		bd.setDisplayName(displayName);
      	
		return bd;
   	}
}
