package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the cut command, with no events or properties.
 */
public class CatCutCommandBeanInfo extends CommandBeanInfo
{
    /**
     * The bean publishes no event set descriptors.
     */
    public EventSetDescriptor[]  getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * The bean exposes no property descriptors.
     */
    public PropertyDescriptor[]  getPropertyDescriptors()
    {
        return null;
    }

    /**
     * Describes the command bean.
     * Sets the display name and the tool tip for the command.
     */
    public BeanDescriptor  getBeanDescriptor()
    {
        // The name and tooltip come from the category resource strings.
        String displayName = CategoryCATlet.getString("catCutTitle");
        BeanDescriptor bd = super.getBeanDescriptor();

        bd.setDisplayName(displayName);
        bd.setValue("shortHelp", CategoryCATlet.getString("catCutHelp"));

        return bd;
    }
}
