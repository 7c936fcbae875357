/*
 * Describes the delete-lifecycle command to the command framework. Its display name and short help
 * come from the lifecycle resource bundle, its icon is loaded from the class root, and it
 * publishes no events or properties.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class DeleteLifecycleCommandBeanInfo extends CommandBeanInfo
{

    /**
     * Returning null here and from getPropertyDescriptors publishes no event sets and no
     * properties.
     */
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
        String command_name = EnoviaLanguage.LifecycleRB.getString("deleteLifecycle");
        BeanDescriptor bean = super.getBeanDescriptor();
        bean.setDisplayName(command_name);
        // The bundle's help text passes through BaseLanguage.getWidgetsString before it is stored
        // under the "shortHelp" key.
        bean.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.LifecycleRB.getString("deleteLifecycleHelp")));
        return bean;
    }

    /**
     * The argument x is ignored, so the same image is returned for every value.
     */
    public Image getIcon(int x)
    {
        return ImageLoader.loadImagefromClassRoot("Resources/recycle.gif");
    }
}
