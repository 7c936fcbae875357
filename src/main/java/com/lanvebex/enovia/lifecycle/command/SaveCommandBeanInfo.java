/*
 * Describes the save command to the bean framework. The display name and short help come from the
 * lifecycle resource bundle, and the icon is save.gif loaded from the class root. No event or
 * property descriptors are published, since both getters return null.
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

public class SaveCommandBeanInfo extends CommandBeanInfo
{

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
        String s = EnoviaLanguage.LifecycleRB.getString("saveLifecycle");
        BeanDescriptor beandescriptor = super.getBeanDescriptor();
        beandescriptor.setDisplayName(s);
        // The help text passes through BaseLanguage.getWidgetsString before it is stored under the
        // shortHelp key.
        beandescriptor.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.LifecycleRB.getString("saveLifecycleHelp")));
        return beandescriptor;
    }

    public Image getIcon(int i)
    {
        // The icon kind i is ignored, so every requested variant gets the same image.
        return ImageLoader.loadImagefromClassRoot("Resources/save.gif");
    }
}
