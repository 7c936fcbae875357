/*
 * Bean information for the subscribe command. It publishes no event sets, no properties and no
 * icon, returning null for each. The bean descriptor's display name is read from the WorkItems
 * resource bundle under this class's full name followed by .Name.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SubscribeWICommandBeanInfo
        extends WICommandBeanInfo
{

    /**
     * @return java.beans.EventSetDescriptor[]
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * @return java.beans.PropertyDescriptor[]
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = super.getBeanDescriptor();
        // The key follows the runtime class, so a subclass reads its own entry instead of this
        // one.
        bd.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(this.getClass().getName() + ".Name"));
        return bd;
    }

    /**
     * @return java.awt.Image
     */
    public Image getIcon(int iconKind)
    {
        return null;
    }
}
