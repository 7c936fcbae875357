/*
 * Bean metadata for TransferCommand: it publishes no event sets and no properties, since both
 * getters return null. It reuses the superclass bean descriptor, relabelled with the localized
 * "str_transfer" text.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class TransferCommandBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return (null);
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return (null);
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        // Changes the descriptor returned by the superclass instead of building a new one.
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("str_transfer"));
        return (desc);
    }
}
