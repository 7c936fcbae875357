package com.lanvebex.catweb.zoningQuery.javaImpl;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

/**
 * Bean info for the catlet; its display name is looked up through the resource bundles at each
 * call.
 */
public class zoningQueryCatletBeanInfo extends CATletBeanInfo {
	 public static String copyright = "(c) Copyright Example Vendor 1998.";

	 // No published events.
	 public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
		 // Null here means no events are described, not an empty set.
		 return null;
	 }

	 // No icon is provided for any image type
	 public Image getIcon(int iconKind){
		 return null;
	 }

	// Sets the localized display name of the catlet
	 public java.beans.BeanDescriptor getBeanDescriptor(){
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        // Missing keys yield whatever the Language base class returns for them.
        beanDescriptor.setDisplayName(zoningQueryLanguage.getWidgetsString("ZoningQuery"));
        return beanDescriptor;
	 }
}
