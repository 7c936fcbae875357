/*
 * Supplies bean metadata for the supersede command, returning null for events, properties and icon
 * and taking the display name from the work-items resource bundle.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class WISupersedeCommandBeanInfo extends WICommandBeanInfo
{
   /**
    * Default Constructor
    */
    public WISupersedeCommandBeanInfo()
	{
        super();
    }

    public EventSetDescriptor[] getPublishedEventDescriptors()
	{
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
	{
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
	{
        BeanDescriptor bd = super.getBeanDescriptor();
        // The key comes from the runtime class name, so here it is
        // com.lanvebex.enovia.WorkItems.catlet.command.WISupersedeCommandBeanInfo.Name; a subclass
        // would look up its own key.
        bd.setDisplayName(
        	   EnoviaLanguage.WorkItemsRB.getString(this.getClass().getName() + ".Name"));
        return bd;
    }

    public Image getIcon(int iconType)
	{
        return null;
    }
}
