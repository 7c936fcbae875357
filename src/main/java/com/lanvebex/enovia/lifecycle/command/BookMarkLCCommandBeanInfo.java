package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information of the command adding a bookmark on the current lifecycle node.
 */

public class BookMarkLCCommandBeanInfo extends CommandBeanInfo
{
    /**
    * Get the description of the published events (no events defined by this command)
    */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Null means this command publishes no events.
        return null;
    }

    /**
    * Get description of command properties (no properties defined)
    */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
    
    /**
    * Provide the following beans informations: name and help text
    */
    public BeanDescriptor getBeanDescriptor()
    {
        String labelStr = EnoviaLanguage.LifecycleRB.getString("BMCommand");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(labelStr);
        // The help text goes through the resource bundle first, then through the widgets string
        // lookup.
        bd.setValue("shortHelp",BaseLanguage.getWidgetsString(EnoviaLanguage.LifecycleRB.getString("BMCommandHelp")));
        return bd;
    }
    
    /**
    * Provides the command icon; the same icon is returned for every type.
    *
    * @param type the desired icon
    */
    public Image getIcon(int type)
    {
         // Ignores type and loads the copy icon, the same file for every size.
         return ImageLoader.loadImagefromClassRoot("Resources/cmdCopy.gif");
     }

} //end BookMarkLCCommandBeanInfo
