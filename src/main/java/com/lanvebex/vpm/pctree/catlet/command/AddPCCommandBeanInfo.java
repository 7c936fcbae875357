/*
 * Supplies the bean metadata for the add-PC command: it declares no event set or property
 * descriptors, and gives the inherited bean descriptor a localized menu label and short help text.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddPCCommandBeanInfo extends CommandBeanInfo 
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
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();

        beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("AddPC.MenuItem"));
        // The help text is stored on the descriptor as the named value shortHelp, read from
        // resource key AddPC.Help.
        beanDescriptor.setValue("shortHelp", ProductClassLanguage.getWidgetsString("AddPC.Help"));
        return beanDescriptor;
    } // getBeanDescriptor
}
