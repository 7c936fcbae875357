/*
 * Describes the settings CATlet to bean tools: its display name is "Settings", it reports no
 * properties or published events, and it returns the same icon for every icon kind.
 */
package com.lanvebex.vpm.settings.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SettingsCATletBeanInfo extends JCATletBeanInfo 
{
    public EventSetDescriptor[] getPublishedEventDescriptors() 
       {
       return null;
       }

     /** This CATlet has no bound PropertyDescriptors
     @return null */     
    public PropertyDescriptor[] getPropertyDescriptors() 
      {
      return null;
      }

    public BeanDescriptor getBeanDescriptor() 
      {
      BeanDescriptor bDesc = super.getBeanDescriptor();
      bDesc.setDisplayName("Settings");
      return bDesc;
      }

    public Image getIcon(int iconKind) 
     {
     Image icon = null;
     // Both branches load the same image, and waitForImage blocks until it is loaded so the caller
     // gets a complete image.
     if (iconKind == BeanInfo.ICON_COLOR_32x32) icon = ImageLoader.loadImagefromClassRoot( "Resources/I_Favorites.gif");
     else icon = ImageLoader.loadImagefromClassRoot( "Resources/I_Favorites.gif");
     ImageLoader.waitForImage( icon);
     return icon;
     }
}
