package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <B>JavaBean Information</B> for ProgramAttachProductCommand class
 * 
 */
public class ProgramAttachProductCommandBeanInfo extends CommandBeanInfo
{

    /**
     * <B>See</B> super class documentation
     * 
     * @return EventSetDescriptor[]
     * @see CommandBeanInfo#getPublishedEventDescriptors()
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Null publishes no event set descriptors for this command bean.
        return null;
    }

    /**
     * <B>See</B> super class documentation
     * 
     * @return PropertyDescriptor[]
     * @see CommandBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Null publishes no property descriptors for this command bean.
        return null;
    }

    /**
     * <B>See</B> super class documentation
     * 
     * @return BeanDescriptor
     * @see CommandBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bean = super.getBeanDescriptor();

        // The display name and short help come from the ProgramCATlet resource strings, so those
        // keys must exist there.
        bean.setDisplayName(ProgramCATlet.getString("programAttachProductCommandTitle"));
        bean.setValue("shortHelp", ProgramCATlet.getString("attachPrgHelp"));

        return bean;
    }

}
