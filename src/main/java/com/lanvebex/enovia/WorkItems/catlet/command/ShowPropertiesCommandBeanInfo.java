/*
 * Bean information for the show-properties command. It publishes no event sets, no properties and
 * no icon, returning null for each. Only the bean descriptor is altered: its display name comes
 * from the WorkItems resource bundle under a key built from this class's full name.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowPropertiesCommandBeanInfo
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
        // The key uses the runtime class name plus .Name, so a subclass would look up its own key
        // rather than this one.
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
