/*
 * Bean metadata for Next: no published events or properties, a localized display name and 30x30
 * colour icons loaded from class-root resources.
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

public class NextBeanInfo extends CommandBeanInfo
{

    public NextBeanInfo()
    {}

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
        // The display name is the localized "Next_Command_Title" widget string applied to the
        // inherited descriptor.
        String lStr = ViewerLanguage.getWidgetsString("Next_Command_Title");
        BeanDescriptor aRes = super.getBeanDescriptor();
        aRes.setDisplayName(lStr);
        return aRes;
    }

    /**
     * Only ICON_COLOR_30x30 yields the pair {normal, filtered}. The catch resets only image, but
     * filtredImg is still null after any failure: either its load threw before assignment or the
     * first load threw before reaching it.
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
            image = ImageLoader.loadImagefromClassRoot("Resources/I_Next.gif");
            filtredImg = ImageLoader.loadImagefromClassRoot("Resources/IF_Next.gif");
        }
        catch (Exception e)
        {
            Trace.println("ERROR : can not create Icon");
            image = null;
        }

        return new Image[]{
                           image, filtredImg
        };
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
