/*
 * Describes the container to JavaBeans introspection: one PortalURL event set backed by the
 * container's addPortalURLListener and removePortalURLListener methods, a 16x16 colour icon, and a
 * localized display name added to the descriptor inherited from CATletBeanInfo.
 */
package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * BeanInfo for <CODE>EBrowserContainer</CODE>.<br>
 * Describes events, icon and descriptor for this bean.
 */
public class EBrowserContainerBeanInfo extends CATletBeanInfo {
	
	/** BeanInfos Copyright. */
	public static String copyright					=	"(c) Copyright Dassault Systemes 2014." ;

    /** Class name of the container */
    public static String containerClassname         = "com.lanvebex.catweb.browser.EBrowserContainer" ;
	
	/**
	* Gives the descriptors of PortalURL Selected event.<br>
	* "PortalURL" event.
	* @return the event descriptors.
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
			// The bean class is resolved from the containerClassname string through the inherited
			// getClass.
			Class beanClass = getClass(containerClassname);

            Class listenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
			String[] eventMethodNames = {"portalURLSelected"};
            String addMethodName = "addPortalURLListener";
            String removeMethodName = "removePortalURLListener";
			
			// EventSetDescriptor checks by reflection that the add and remove methods exist on the
			// bean class and that portalURLSelected exists on the listener; a mismatch throws
			// IntrospectionException, which is rethrown below as an Error.
			EventSetDescriptor PortalURL = new EventSetDescriptor(beanClass, "PortalURL",
                    listenerClass, eventMethodNames, addMethodName, removeMethodName);
			PortalURL.setDisplayName("PortalURL Selected");
			
			return new EventSetDescriptor [] { PortalURL };
			
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}
	
	/**
	* This method is called by the Java Beans framework to retrieve different Icons depending on the Icon Kind.<br>
	* Retrieves a 16 x 16 color icon.
	* @param iconKind one of the the values of the <code>BeanInfo</code> interface:Retrieve the icon for this bean.
	* @return The  icon <code>Image</code> or null.
	*/	
	public Image getIcon(int iconKind) {
        // Only ICON_COLOR_16x16 is served; every other icon kind returns null, which the Beans API
        // treats as no icon.
        switch (iconKind) {
			case ICON_COLOR_16x16:
				return ImageLoader.loadImagefromClassRoot("Resources/I_Files.gif");
            default: 
				return null;
		}                        
	}

	/**
	 * This method is called by the Java Beans framework to retrieve the BeanDescriptor.<br>
	 * @return descriptor <code>BeanDescriptor</code>.
	 */
	public BeanDescriptor getBeanDescriptor() {
		String BrowserCAT = EBrowserLanguage.getWidgetsString("BrowserCATlet") ;
		// The inherited descriptor is reused, and only its display name is replaced with the
		// localized BrowserCATlet string.
		BeanDescriptor descriptor = super.getBeanDescriptor() ;
		descriptor.setDisplayName(BrowserCAT);
		return descriptor ;
	}
}
