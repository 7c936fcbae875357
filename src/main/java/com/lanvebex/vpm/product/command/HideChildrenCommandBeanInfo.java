package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info of HideChildrenCommand.
 */

public class HideChildrenCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Gets the bean's EventSetDescriptors.
     * Events are not set !
     * @return An array of EventSetDescriptors describing
     * the kinds of events the HideChildrenCommand bean fires.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
	    return null;
    }

    /**
     * Gets the bean's PropertyDescriptors.
     * Properties are not set !
     * @return An array of PropertyDescriptors describing the
     * editable properties supported by the HideChildrenCommand bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // A null return publishes no property descriptors for this bean.
        return null;
    }

    /**
     * Gets the bean's BeanDescriptor.
     *
     * @return A BeanDescriptor with the localized display name of the HideChildrenCommand bean.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        // The menu label is read from the resource bundle key hidechildren.MenuItem.
        beanDesc.setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("hidechildren.MenuItem"));
	    return beanDesc;
    }
}
