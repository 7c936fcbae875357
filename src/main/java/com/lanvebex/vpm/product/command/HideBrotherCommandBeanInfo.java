package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for HideBrotherCommand: it publishes no events or properties, only a localized display
 * name.
 */
public class HideBrotherCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Gets the bean's EventSetDescriptors.
     * Events are not set !
     * @return An array of EventSetDescriptors describing
     * the kinds of events the HideBrotherCommand bean fires.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
	    // A null return publishes no event sets for this bean.
	    return null;
    }

    /**
     * Gets the bean's PropertyDescriptors.
     * Properties are not set !
     * @return An array of PropertyDescriptors describing the
     * editable properties supported by the HideBrotherCommand bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    /**
     * Gets the bean's BeanDescriptor.
     *
     * @return A BeanDescriptor with the localized display name of the HideBrotherCommand bean.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        // The menu label comes from the instance editor resource bundle under the key
        // hideBrother.MenuItem.
        beanDesc.setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("hideBrother.MenuItem"));
	    return beanDesc;
    }
}
