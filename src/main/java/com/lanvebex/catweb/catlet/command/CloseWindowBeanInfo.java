/*
 * Bean metadata for CloseWindow: no published events or properties, a localized display name and
 * 30x30 colour icons loaded from class-root resources.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CloseWindowBeanInfo extends CommandBeanInfo {
   

    public CloseWindowBeanInfo()
    {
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
        // The display name is the localized "CloseWindowTooltip" widget string applied to the
        // inherited descriptor.
        String lStr = ViewerLanguage.getWidgetsString( "CloseWindowTooltip");
        BeanDescriptor aRes = super.getBeanDescriptor();
        aRes.setDisplayName( lStr);
        return aRes;
    }
   
    /**
     * Only ICON_COLOR_30x30 yields icons, as a pair {normal, filtered}. If loading throws, both
     * entries are null but the array is still returned, so callers must check each element.
     */
    public Image[] getIcons(int type)
    {
        if ( type != ICON_COLOR_30x30)
        {
            return null;
        }
        Image image = null;
        Image filtredImg = null;
        
        try
        {
            image	 = ImageLoader.loadImagefromClassRoot("Resources/I_W_Close.gif");
            filtredImg = ImageLoader.loadImagefromClassRoot("Resources/IF_W_Close.gif");
        }
        catch (Exception e)
        {
            Trace.println( "ERROR : can not create Icon");
            image = null;
            filtredImg = null;
        }
        
        return new Image[]{ image, filtredImg};
    }
    
    public Image getIcon(int type)
    {
        Image[] anIcons = getIcons(type);
        // no icons are provided for other types
        if (anIcons == null)
            return null;
        // Element 0 is the normal icon and may be null after a failed load.
        return anIcons[0];
    }

    

}
