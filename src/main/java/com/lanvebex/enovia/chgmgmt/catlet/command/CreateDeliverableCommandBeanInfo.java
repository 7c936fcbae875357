package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info that gives this command a localized display name and publishes no events or
 * properties.
 */
public class CreateDeliverableCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

/**
    What is my bean descriptor ?

    This method returns the bean descriptor with the localized name
    for my bean.
*/

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descriptor=super.getBeanDescriptor();
        // The resource key is the fully qualified class name plus ".Name".
        descriptor.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(this.getClass().getName()+".Name"));
        return descriptor;
    }

/**
    I don't have an icon.
*/

    public Image getIcon(int kind)
    {
        return null;
    }
}
