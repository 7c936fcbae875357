/*
 * Describes the open command to the bean framework with no published events or properties. Its
 * display name and short help come from CategoryCATlet's localSearchCmdTitle and searchObjHelp
 * strings.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CatOpenBeanInfo extends CommandBeanInfo
{
  
    public  EventSetDescriptor[] getPublishedEventDescriptors() { return null; }
    public  PropertyDescriptor[] getPropertyDescriptors() { return null; }

    public BeanDescriptor getBeanDescriptor()
    {
        // The title is looked up on each call, and the inherited descriptor keeps its other
        // settings.
        String title = CategoryCATlet.getString("localSearchCmdTitle");
        BeanDescriptor bean = super.getBeanDescriptor();
        bean.setDisplayName(title);
        bean.setValue("shortHelp", CategoryCATlet.getString("searchObjHelp")); 
        return bean;
    }
}
