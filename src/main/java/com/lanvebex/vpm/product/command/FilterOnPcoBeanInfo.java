/*
 * Gives the filter-on-product-component command a bean descriptor whose display name is taken from
 * the instance editor resource bundle, and publishes no event or property descriptors.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class FilterOnPcoBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors()  {return null;}
    /**
     * Under the java.beans BeanInfo contract, returning null lets the Introspector fall back to
     * automatic analysis.
     */
    public PropertyDescriptor[] getPropertyDescriptors()	  { return null; }
    public BeanDescriptor	getBeanDescriptor() { 
        String s = new String(VpmLanguage.VPMInstanceEditorRB
                      .getString("FilterOnPcoCommand"));

        BeanDescriptor toReturn = super.getBeanDescriptor();
        // Overrides the default display name inherited from CommandBeanInfo with the localized
        // string.
        toReturn.setDisplayName( s );
        return toReturn; 
 }
}
