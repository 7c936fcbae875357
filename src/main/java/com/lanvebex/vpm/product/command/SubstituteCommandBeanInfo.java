/*
 * Describes the substitute command as a bean. It declares no event sets or properties, and it
 * returns the base bean descriptor renamed with the localized add-substitute label.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * Bean info of the substitute command, giving its localized display name
 */
public class SubstituteCommandBeanInfo extends CommandBeanInfo {
 
    /**
     * Under java.beans rules, null from these two methods leaves event sets and properties to
     * default introspection.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }    

    public BeanDescriptor getBeanDescriptor() {
        String i18nDisplayName = new String(VpmLanguage.VPMProductEditorRB.getString("AddSubstitute"));
        BeanDescriptor beand = super.getBeanDescriptor();
        beand.setDisplayName(i18nDisplayName);
        return beand;
    }

} // End class SubstituteCommandBeanInfo
