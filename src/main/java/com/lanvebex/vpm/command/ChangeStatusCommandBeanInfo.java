/*
 * Describes ChangeStatusCommand to the bean introspection used by the command framework. It
 * publishes a single StatusBar event set, declares no properties, and sets the display name from
 * the instance-editor resource bundle.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for ChangeStatusCommand.
 */
public class ChangeStatusCommandBeanInfo extends CommandBeanInfo {
    @Override
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        Class commandClass = getClass("com.lanvebex.vpm.command.ChangeStatusCommand");
        Class listenerType = getClass("com.lanvebex.vpm.event.StatusBarListener");
        try {
            String listenerMethodName[] = {"statusBarPerformed"};
            // The add and remove method names must exist on the command class for the listener
            // type, otherwise this constructor throws IntrospectionException.
            EventSetDescriptor ret = new EventSetDescriptor(commandClass, "StatusBar", listenerType,
                    listenerMethodName,
                    "addStatusBarListener", "removeStatusBarListener");
            ret.setDisplayName("ChangeStatusCommand Firing StatusBarEvent");
            return new EventSetDescriptor[]{ret};
        } catch (IntrospectionException ex) {
            // An introspection failure is rethrown as an unchecked Error carrying only the message
            // text, so callers never handle a checked exception.
            throw new Error(ex.toString());
        }
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        String menutext = VpmLanguage.VPMInstanceEditorRB
                .getString("command_status");
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(menutext);
        return desc;
    }
}
