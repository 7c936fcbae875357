/*
 * Describes the sort command as a bean that reports no published events or properties. Its display
 * name and short help text come from VariantLanguage resources.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SortCommandBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // Starts from the base descriptor and only overrides its name and shortHelp value.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(VariantLanguage.getString("sortCommandTitle"));
        bd.setValue("shortHelp", VariantLanguage.getString("sortHelp"));
        return bd;
    }

}
