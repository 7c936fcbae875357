/*
 * Describes the Save command as a bean: it declares no published events or properties, and gives
 * the command a localized display name and short help text taken from RulesCATlet strings.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the <code>Save</code> class.
 *
 */
public class SaveBeanInfo extends CommandBeanInfo {
    
    // OVERRIDDEN METHODS

    /**
     * {@inheritDoc}
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // The descriptor built by CommandBeanInfo is reused, so only the display name and help
        // text are changed here.
        BeanDescriptor desc = super.getBeanDescriptor();

        desc.setDisplayName(RulesCATlet.getString("saveCommandTitle"));
        // The help text is stored as a named value under the shortHelp key, next to the display
        // name.
        desc.setValue("shortHelp", RulesCATlet.getString("saveHelp"));

        return desc;
    }

}
