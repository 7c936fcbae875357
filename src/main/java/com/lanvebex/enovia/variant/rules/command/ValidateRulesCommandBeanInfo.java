/*
 * Supplies bean metadata for ValidateRulesCommand, declaring no published events or properties,
 * and labels the command with a localized title and short help text from RulesCATlet.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the <code>ValidateRulesCommand</code> class.
 *
 */
public class ValidateRulesCommandBeanInfo extends CommandBeanInfo {

    // ------------------------
    // OVERRIDDEN METHODS
    // ------------------------
    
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
        // Starting from the descriptor built by CommandBeanInfo keeps its other settings, so only
        // the name and help text are overridden.
        BeanDescriptor desc = super.getBeanDescriptor();

        desc.setDisplayName(RulesCATlet.getString("validate.rules.title"));
        // The help text goes in as a named value under the shortHelp key, stored on the descriptor
        // beside the display name.
        desc.setValue("shortHelp", RulesCATlet.getString("validate.rules.short.help"));

        return desc;
    }
}
