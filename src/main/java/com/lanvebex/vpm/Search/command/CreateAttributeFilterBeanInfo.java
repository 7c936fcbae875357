/*
 * Gives the bean framework a display name for the attribute filter command, taken from the
 * CreateAttributeFilterToolTip resource, and publishes no events or properties.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateAttributeFilterBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }


    /**
     * Reuses the superclass descriptor and changes only its display name.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(VpmLanguage.VPMQueryRB.getString("CreateAttributeFilterToolTip"));
        return bd;
    }
}
