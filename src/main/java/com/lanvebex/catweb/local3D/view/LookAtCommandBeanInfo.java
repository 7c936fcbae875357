/*
 * Bean information for LookAtCommand. It publishes no event or property descriptors, relabels the
 * inherited bean descriptor with a localized title, and supplies icons. Icons exist only for the
 * 30x30 colour kind, as an unpressed and pressed pair loaded from the class root. getIcon picks
 * the unpressed image from that pair.
 */
package com.lanvebex.catweb.local3D.view;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <b>Role:</b> Manage LookAtCommand informations
 */

public class LookAtCommandBeanInfo extends CommandBeanInfo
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
        String titre = ViewerLanguage.getWidgetsString("LookAt_Command_Title");
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(titre);
        return beanDescriptor;
    }

    private String reframeAxis;

    /**
     * If either image load throws, both entries end up null. The failed assignment never stores
     * its image, and the unpressed one is reset, so the caller gets a two-element array of nulls.
     * The error line prints only when the module's static trace flag is on.
     */
    public Image[] getIcons(int iconKind)
    {
        if (iconKind == CommandBeanInfo.ICON_COLOR_30x30)
        {
            Image iconPressed = null;
            Image iconUnpressed = null;

            try
            {
                iconUnpressed =
                    ImageLoader.loadImagefromClassRoot(
                        ViewerLanguage.getWidgetsString("LookAt_GIF"));
                iconPressed =
                    ImageLoader.loadImagefromClassRoot(
                        ViewerLanguage.getWidgetsString("LookAt_GIF_Focus"));
            }
            catch (Exception exception)
            {
                Trace.println("ERROR : can not create Icon");
                iconUnpressed = null;
            }
            return new Image[] { iconUnpressed, iconPressed };
        }
        else
            return null;
    }

    public Image getIcon(int iconKind)
    {
        Image[] iconArray = getIcons(iconKind);
        // no icons exist for kinds other than ICON_COLOR_30x30
        if (iconArray == null)
            return null;
        // Index 0 is the unpressed image, which may be null after a failed load.
        return iconArray[0];
    }
}
