/*
 * Describes a bean named displayHelper to bean tooling, building on CommandBeanInfo: it publishes
 * one event set, "PortalURL", whose listeners implement PortalURLListener's portalURLSelected and
 * are attached through addPortalURLListener and removePortalURLListener, reports no icon for any
 * kind, and reuses the inherited bean descriptor with its display name set.
 */
package com.lanvebex.catweb.dataDescription;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class 	displayHelperBeanInfo
	 		extends CommandBeanInfo{



    public EventSetDescriptor[] getPublishedEventDescriptors() {
		Class Event 	= null;
		Class Helper	= null;
		try {
			Event 	= getClass("com.lanvebex.catweb.dataDescription.displayHelper");
			Helper	= getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
			String [] Name = new String[]{"portalURLSelected"};
			EventSetDescriptor PortalURL = new EventSetDescriptor(Event, "PortalURL", Helper, Name, "addPortalURLListener", "removePortalURLListener");
			PortalURL.setDisplayName("PortalURL Selected");
			EventSetDescriptor[] Ret = {PortalURL};
			return Ret;
		} catch (IntrospectionException e) {
		    // An IntrospectionException from the descriptor is rethrown as an unchecked Error, so
		    // callers never handle a checked exception.
		    throw new Error(e.toString());
		}
    }


		public Image getIcon(int iconKind) {
	        return null;
	    }// getIcon

		public BeanDescriptor getBeanDescriptor () {

				String		szBeanName 	= new String("displayHelper");


				// Starting from the inherited descriptor keeps its other settings and changes only
				// the display name.
				BeanDescriptor beanDescriptor = super.getBeanDescriptor();
				beanDescriptor.setDisplayName(szBeanName);
				return beanDescriptor;
		}// getBeanDescriptor

}// EndOf displayHelperBeanInfo
