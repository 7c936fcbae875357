/*
 * Describes CommitDBCommand for bean introspection. It has no events or properties, takes its menu
 * label and short help from the widgets strings, and uses a save icon.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for commit Data Base command.
 */

public class CommitDBCommandBeanInfo extends CommandBeanInfo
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
   String menutext = 
       VpmUtilsLanguage.getWidgetsString("Commit.MenuItem");
   BeanDescriptor desc = super.getBeanDescriptor(); 
   desc.setDisplayName(menutext); 
   // Stored under the shortHelp key, although the text is read from the Commit.LongHelp string.
   desc.setValue("shortHelp",
      VpmUtilsLanguage.getWidgetsString("Commit.LongHelp"));
   return desc; 
}

public Image getIcon(int iconKind)
{
    // The same image is returned for every iconKind value.
    return ImageLoader.loadImagefromClassRoot("Resources/I_Save.gif");  
}
}
