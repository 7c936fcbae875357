/*
 * Describes the VPM1Driver bean to JavaBeans introspection. It publishes four event sets, each
 * tying a listener class and its event method names to add and remove registration methods on the
 * driver, and it sets the bean's display name.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class VPM1DriverBeanInfo extends CommandBeanInfo {
   
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
                        
			
			
                        // All four event sets use this as their source class; the listener classes
                        // are looked up by name in the same way.
                        Class driverClass = getClass("com.lanvebex.catweb.cdmaBOM.VPM1Driver");
	
			Class docListenerClass = getClass("com.lanvebex.catweb.base.event.CDMDocumentListener");

			String[] cdmDocumentEventNames = {
						  "cdmDocumentSelected",
						  "cdmDocumentUnselected",
						  "cdmDocumentOpened"
						  };

			// The EventSetDescriptor constructor uses reflection to check that the listener class
			// declares each named method and the driver has the add and remove methods; if not, it
			// throws IntrospectionException.
			EventSetDescriptor docEventSet = new EventSetDescriptor(	driverClass,
						     "CDMDocument",
						     docListenerClass,
						     cdmDocumentEventNames,
						     "addCDMDocumentListener",
						     "removeCDMDocumentListener" );
			docEventSet.setDisplayName("CDM DOcument Selected");
			
			Class filesListenerClass = getClass("com.lanvebex.catweb.base.event.FilesListener");

			String[] filesEventNames = {
						  "filesSelected",
						  "filesUnselected",
						  "filesOpened"
						  };

			EventSetDescriptor filesEventSet = new EventSetDescriptor(	driverClass,
						     "Files",
						     filesListenerClass,
						     filesEventNames,
						     "addFilesListener",
						     "removeFilesListener" );
			filesEventSet.setDisplayName("Files Selected");
                        
                        Class selectionListener = getClass("com.lanvebex.catweb.base.event.SelectionListener");

			String[] selectionEventNames = {
                                "documentSelectionRequested",
				"elementSelectionRequested",
				"documentSelected",
				"elementSelected"
		            };

			EventSetDescriptor selectionEventSet = new EventSetDescriptor(	driverClass,
						    "Selection",
						    selectionListener,
                                                   selectionEventNames,
						    "addSelectionListener",
						    "removeSelectionListener" );
			selectionEventSet.setDisplayName("Selection PathSelected");
                        
                         Class reframeListenerClass = getClass("com.lanvebex.catweb.base.event.ReframeListener");

			String[] reframeEventNames = {
						  "elementReframed",
						  "documentReframed"
						  };

			EventSetDescriptor reframeEventSet = new EventSetDescriptor(	driverClass,
						     "Reframe",
						     reframeListenerClass,
						     reframeEventNames,
						     "addReframeListener",
						     "removeReframeListener" );
			reframeEventSet.setDisplayName("Reframe changed");


			
			// The order of this array is the order in which the four event sets are presented.
			return new EventSetDescriptor[] { docEventSet, filesEventSet, selectionEventSet, reframeEventSet };
		} catch (IntrospectionException ex) {
			// Introspection failures become an unchecked Error carrying only the exception text,
			// so callers need no checked handler.
			throw new Error(ex.toString());
		}
	}
	public Image getIcon(int iconKind) {
		// Gives null for every icon kind, so no icon is offered.
		return null;
	}
       public BeanDescriptor getBeanDescriptor() {
                String displayname = new String(("VPM1 Driver"));                
		// Starts from the inherited descriptor, so only the display name is changed.
		BeanDescriptor bd =   ( super.getBeanDescriptor()); 	
                bd.setDisplayName(displayname);
                return bd;
        }
}
