/*
 * Bean metadata for AssociateDocOnIICommand: no published events or properties, since both getters
 * return null, and a display name taken from the instance editor bundle key associate_document and
 * set on the descriptor built by the superclass.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AssociateDocOnIICommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String strCommandName = VpmLanguage.VPMInstanceEditorRB.getString("associate_document");
        java.beans.BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(strCommandName);
        return descriptor;
    }
}//AssociateDocOnIICommandBeanInfo
