/*
 * Supplies bean metadata for TPModel as a command. It publishes a single "DocumentEditor" event
 * set, whose listener type is DocumentEditorListener and whose method is documentEditorPerformed.
 * It declares no property descriptors, and its display name comes from a resource string.
 */
package com.lanvebex.vpm.tptree.catlet.model;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class TPModelBeanInfo extends CommandBeanInfo
{
    /**
     * The bean class is resolved by name through the inherited getClass, not through a class
     * literal.
     */
    protected Class beanClass = getClass("com.lanvebex.vpm.tptree.catlet.model.TPModel");

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        EventSetDescriptor descriptor = null;
        try
        {
            descriptor = new EventSetDescriptor(beanClass, // class describing the Bean
                    "DocumentEditor", // name of the event property
                    getClass("com.lanvebex.vpm.event.DocumentEditorListener"), // listerner class (fully qualified name)
                    "documentEditorPerformed");

            descriptor.setDisplayName("Document Editor activation");
            return new EventSetDescriptor[] {descriptor};
        }
        catch (IntrospectionException inte)
        {
            // An IntrospectionException, for example when the listener type lacks the named
            // method, is rethrown as an Error carrying only its message text.
            throw new Error(inte.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String name = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_sendtoDocViewer"));
        BeanDescriptor beannDescriptor = super.getBeanDescriptor();
        beannDescriptor.setDisplayName(name);
        return beannDescriptor;
    }
}
