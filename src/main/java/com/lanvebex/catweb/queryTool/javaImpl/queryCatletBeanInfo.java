/*
 * Describes the query catlet as a bean, inheriting its base descriptor but giving it a localized
 * display name, no icon and no published event sets.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class queryCatletBeanInfo extends CATletBeanInfo {
	
	public static String copyright = "(c) Copyright Example Vendor 1998.";
	
    /**
     * @return null, no events are published.
     */
    
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
    	return null;
    }
    /**
     * Returns null for every icon kind, so no icon is supplied.
     */
    public java.awt.Image getIcon(int iconKind) { 
		return null;
    }
    
    
    public BeanDescriptor getBeanDescriptor()
    {
		// Starts from the descriptor built by the base class and changes only its display name,
		// set from the localized "QueryCATletTitle" string.
		BeanDescriptor descr = super.getBeanDescriptor();
		descr.setDisplayName (PELanguage.getWidgetsString("QueryCATletTitle"));
		return descr;
    }
    
  }
