/*
 * Describes SelectDescendantsCommand as a bean: it declares no published events or properties, and
 * names the command with a title read from the VPMInstanceEditorRB resource bundle.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the <code>SelectDescendantsCommand</code> class.
 *
 */
public class SelectDescendantsCommandBeanInfo extends CommandBeanInfo {
    
    /** The title for this command. */
    private static final String title = VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");
    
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
        // The descriptor from CommandBeanInfo is reused with only its display name changed; no
        // shortHelp value is set here, unlike the other command bean infos.
        BeanDescriptor desc = super.getBeanDescriptor();

        // The title is a static final field read once at class initialization, so later locale
        // changes do not alter it.
        desc.setDisplayName(title);

        return desc;
    }

}
