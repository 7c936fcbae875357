/*
 * Describes the driver class to JavaBeans introspection. It publishes five event sets, each tying
 * a listener interface and its listener methods to add and remove methods on the driver, and it
 * gives the bean a display name and no icon. The driver and listener classes are looked up by name
 * through the inherited getClass.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class classicVPM1DriverBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
		try
		{
			EventSetDescriptor[] rooteventSets = null; 
			Class beanClass = getClass("com.lanvebex.catweb.cdmaBOM.classicVPM1Driver");
			// The array size must match the five sets filled below; a slot left unfilled would
			// stay null.
			EventSetDescriptor[] eventSets = new EventSetDescriptor[5];
			
			EventSetDescriptor eventSetDescriptor;
			Class listenerClass;
			String[] eventNames;
			
			//	"CDMDocument" EventSet - signaled through "com.lanvebex.catweb.base.event.CDMDocumentListener"
			// when document is selected/opened.
			listenerClass = getClass("com.lanvebex.catweb.base.event.CDMDocumentListener");
			eventNames = new String[] {
				"cdmDocumentSelected",
				"cdmDocumentUnselected",
				"cdmDocumentOpened" 
			};
			// EventSetDescriptor looks up each named listener method on the listener class and the
			// add and remove methods on the bean class, and throws IntrospectionException if any
			// of them is missing.
			eventSetDescriptor = new EventSetDescriptor(beanClass,
								   "CDMDocument",
								   listenerClass,
								   eventNames,
								   "addCDMDocumentListener",
								   "removeCDMDocumentListener");
			eventSetDescriptor.setDisplayName("CDM DOcument Selected");
			eventSets[0] = eventSetDescriptor;
			
			//	"Files" EventSet - signaled through "com.lanvebex.catweb.base.event.FilesListener"
			// when files are selected/opened.
			listenerClass = getClass("com.lanvebex.catweb.base.event.FilesListener");
			eventNames = new String[] {
				"filesSelected",
				"filesUnselected",
				"filesOpened" 
			};
			eventSetDescriptor = new EventSetDescriptor(beanClass,
								   "Files",
								   listenerClass,
								   eventNames,
								   "addFilesListener",
								   "removeFilesListener");
			eventSetDescriptor.setDisplayName("Files Selected");
			eventSets[1] = eventSetDescriptor;
			
			//	"Selection" EventSet - signaled through "com.lanvebex.catweb.base.event.SelectionListener"
			// when document is selected by a component.
			listenerClass = getClass("com.lanvebex.catweb.base.event.SelectionListener");
			eventNames = new String[] {
				"documentSelectionRequested",
				"elementSelectionRequested",
				"documentSelected",
				"elementSelected" 
			};
			eventSetDescriptor = new EventSetDescriptor(beanClass,
								   "Selection",
								   listenerClass,
								   eventNames,
								   "addSelectionListener",
								   "removeSelectionListener");

			eventSetDescriptor.setDisplayName("Selection PathSelected");
			eventSets[2] = eventSetDescriptor;

			//	"Reframe" EventSet - signaled through "com.lanvebex.catweb.base.event.ReframeListener"
			// when a Reframe event occurs.
			listenerClass = getClass("com.lanvebex.catweb.base.event.ReframeListener");
			eventNames = new String[] { 
				"elementReframed",
				"documentReframed"			
			};
			eventSetDescriptor = new EventSetDescriptor(beanClass,
							"Reframe",
							listenerClass,
							eventNames,
							"addReframeListener",
							"removeReframeListener");
			eventSetDescriptor.setDisplayName("Reframe changed");
			eventSets[3] = eventSetDescriptor;

			//	"PortalURL" EventSet
			// when a Portal URL is selected
			listenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
	    	// A single-event set: the listener interface has only one published method.
	    	eventNames = new String[] {"portalURLSelected"};
  	    	eventSetDescriptor = new EventSetDescriptor(beanClass,
								    "PortalURL",
								    listenerClass,
								    eventNames,
								    "addPortalURLListener",
								    "removePortalURLListener");
	    	eventSetDescriptor.setDisplayName("PortalURL Selected");
  	    	eventSets[4] = eventSetDescriptor;
			
			rooteventSets = eventSets;
					    
			return rooteventSets;
  	    }
  	    catch (IntrospectionException iex) 
		{
		    // Any descriptor failure becomes an unchecked Error, so a mismatched method name fails
		    // at introspection instead of returning a partial array.
		    throw new Error(iex.toString());
  	    }
    }
    
    public Image getIcon(int iconKind) 
	{
	    // Returning null tells introspection that no icon of any kind is available.
	    return null;
    }

	public BeanDescriptor getBeanDescriptor()
	{
		String	displayName = new String("VPM1 Driver");

		// Starts from the inherited descriptor so its other settings stay and only the display
		// name is replaced.
		BeanDescriptor	bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		return bd ;
	}

}
