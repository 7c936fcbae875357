/*
 * Supplies the bean metadata used to present NextCommand: a localized display name and two 30x30
 * colour icons, with no published events or properties. getBeanDescriptor takes the descriptor
 * built by the base class and only replaces its display name. getIcons loads both images from the
 * class root for the one supported icon type, and getIcon returns the first of them.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Describes a NextCommand for the Java bean interface.
 */
public class NextCommandBeanInfo extends CommandBeanInfo
{
    //----------------------------------------------------------------------------------
    // getPublishedEventDescriptors
    //----------------------------------------------------------------------------------
    public EventSetDescriptor [] getPublishedEventDescriptors() { return null; }
    
    //----------------------------------------------------------------------------------
    // getPropertyDescriptors
    //----------------------------------------------------------------------------------
    public PropertyDescriptor [] getPropertyDescriptors()
    {
        // In the BeanInfo contract, a null result leaves property discovery to default
        // introspection instead of listing properties here.
        return null;
    }

    //----------------------------------------------------------------------------------
    // getBeanDescriptor
    //----------------------------------------------------------------------------------
    public BeanDescriptor getBeanDescriptor()
    {
        // The title is looked up by key in the widgets resource strings, so the shown label
        // follows the active language.
        String strDisplayName = BaseV4Language.getWidgetsString ("Next_Command_Title");    
        
        // Reusing the base descriptor keeps the bean class it was built for. Only the display name
        // is changed.
        BeanDescriptor BD = super.getBeanDescriptor();
        BD.setDisplayName(strDisplayName);

        return BD;
    }

    //----------------------------------------------------------------------------------
    // getIcons
    //----------------------------------------------------------------------------------
    public Image [] getIcons (int iconType)
    {
        Image icons [] = null;
        
        // ICON_COLOR_30x30 is the only case. Any other type skips the switch and the method
        // returns null.
        switch (iconType)
        {
            case CommandBeanInfo.ICON_COLOR_30x30:
                // Both images are resolved from the class root. The plain I_ image comes first and
                // the IF_ variant second.
                Image image1 = ImageLoader.loadImagefromClassRoot ("Resources/I_Next.gif");
                Image image2 = ImageLoader.loadImagefromClassRoot ("Resources/IF_Next.gif");
                
                // Element order matters, because getIcon reads index 0, which is I_Next.gif.
                icons = new Image [] {image1, image2};
                break;
        }
        
        return icons;
    }

    //----------------------------------------------------------------------------------
    // getIcon
    //----------------------------------------------------------------------------------
    public Image getIcon (int icontype)
    {
        // For any icon type other than ICON_COLOR_30x30, getIcons returns null and so does
        // getIcon.
        Image icons [] = getIcons (icontype);
        // Whenever the array exists it holds two images, so index 0 is always present.
        return (icons == null ? null : icons [0]);
    }
}
