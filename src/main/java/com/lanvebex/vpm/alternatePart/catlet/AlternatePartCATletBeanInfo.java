/*
 * Supplies bean metadata for the alternate-part component; it keeps the inherited defaults and
 * only replaces the display name.
 */
package com.lanvebex.vpm.alternatePart.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AlternatePartCATletBeanInfo extends JCATletBeanInfo {

    /**
     * returns the Array of EventSetDescriptor 
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

	/**
	 *@return PropertyDescriptor
	 */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returning null here tells the JavaBeans introspector to find properties by automatic
        // analysis.
        return null;
    }

    /**
     * returns the BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        // Starts from the superclass descriptor and sets its display name to the localized title
        // the component uses for its own name.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(VpmLanguage.VPMAlternatePartRB.getString("AlternatePartCATletTitle"));

        return bd;
    }
}
