/*
 * Describes the affected-object command as a bean, giving it a localized display name and no event
 * set, property or icon entries of its own.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateAffectedObjectCommandBeanInfo extends WICommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {   return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {   BeanDescriptor anotherDescriptor = super.getBeanDescriptor();
        // The key is the runtime class name plus ".Name", so a subclass would look up a key under
        // its own name.
        anotherDescriptor.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(getClass().getName() + ".Name"));
        return anotherDescriptor;
    }

    public Image getIcon(int iconType)
    {   return null;
    }
}
