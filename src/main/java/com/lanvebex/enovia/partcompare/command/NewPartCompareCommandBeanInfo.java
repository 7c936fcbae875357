/*
 * Describes NewPartCompareCommand to the JavaBeans framework. It gives a display label from the
 * PartCompare resource bundle and publishes one event set, "PartCompare", delivered through
 * PartCompareListener.PartCompareActionPerformed.
 */
package com.lanvebex.enovia.partcompare.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class NewPartCompareCommandBeanInfo extends CommandBeanInfo
{

    public NewPartCompareCommandBeanInfo()
    {
    }

    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try
        {
            // Both classes are looked up by name through the inherited getClass, and an
            // IntrospectionException is rethrown as an Error carrying only its message.
            Class catletClass = getClass("com.lanvebex.enovia.partcompare.command.NewPartCompareCommand");
            Class listenerClass = getClass("com.lanvebex.enovia.partcompare.command.event.PartCompareListener");
            EventSetDescriptor partCompareActivator = new EventSetDescriptor(catletClass, "PartCompare", listenerClass, "PartCompareActionPerformed");
            partCompareActivator.setDisplayName("Part Compare activation");

            return new EventSetDescriptor[]{partCompareActivator};
        }
        catch(java.beans.IntrospectionException m)
        {
            throw new Error(m.toString());
        }
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        // Under java.beans, a null property array tells the Introspector to work out the
        // properties by itself.
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descr = super.getBeanDescriptor();
        descr.setDisplayName(EnoviaLanguage.PartCompareRB.getString("NewPartCompareCommand_Label"));
        return descr;
    }

    static
    {
        // Creates the four trace channels when this class loads, before any command exists.
        Trace.getInstance("Part_Compare_CATlet");
        Trace.getInstance("Part_Compare_Model");
        Trace.getInstance("Part_Compare_View");
        Trace.getInstance("Part_Compare_Command");
    }
}
