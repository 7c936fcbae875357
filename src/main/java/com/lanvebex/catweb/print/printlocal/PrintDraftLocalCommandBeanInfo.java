package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The <i> PrintDraftLocalCommandBeanInfo </i> class provides access to specific attributes of
 * the <i> PrintDraftLocalCommand </i> class for the customizer.
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */
public class PrintDraftLocalCommandBeanInfo extends CommandBeanInfo
{
    
    ////////////////////
    // Private
    ////////////////////
    
    // _PLTrace 
    private static Trace _PLTrace = Trace.getInstance("PrintLocal");
    
    ////////////////////
    // Public
    ////////////////////

    /**
     * Define the published Events provided by the <i> PrintDraftLocalCommand </i> class.
     * @return null, as there are no specific Events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        _PLTrace.println("PrintDraftLocalCommandBeanInfo::getPublishedEventDescriptors");
        
        return null; // no specific Events.
    }
    
    /**
     * Defines the published Properties provided by the <i> PrintDraftLocalCommand </i> class.
     * @return null, as there are no specific properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        _PLTrace.println("PrintDraftLocalCommandBeanInfo::getPropertyDescriptors");
        
        return null; // no specific property
    }

    /**
     * Defines the published Bean Description for this BEAN.
     * @return BeanDescriptor - Bean descriptor containing the bean's metadata.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        _PLTrace.println("PrintDraftLocalCommandBeanInfo::getBeanDescriptor");
        
        String DisplayName = BaseLanguage.getWidgetsString("PrintDraft_Command_Title");
        // Starts from the descriptor of CommandBeanInfo and only replaces the display name with
        // the localized title.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(DisplayName);

        return bd;
    }

    /**
     * Defines the command icons
     * @return an array of all the command icons
     */
    public Image[] getIcons(int iconType)
    {
        _PLTrace.println("PrintDraftLocalCommandBeanInfo::getIcons");

        // Only the 30x30 color icon type is supported; every other type gets null.
        if (iconType != CommandBeanInfo.ICON_COLOR_30x30)
        {
            return null;
        }
        Image normal_image = null;
        Image flyover_image = null;

        try
        {
            normal_image = ImageLoader.loadImagefromClassRoot("Resources/I_ListofPrinters.gif");
            flyover_image = ImageLoader.loadImagefromClassRoot("Resources/IF_ListofPrinters.gif");
        } catch (Exception E)
        {
            _PLTrace.println("ERROR : can not create Icon");
            normal_image = null;
        }

        // Index 0 is the normal icon and index 1 the flyover icon; getIcon relies on this order.
        Image[] image_Array = {normal_image, flyover_image};
        return image_Array;
    }

    /**
     * Returns the normal command icon, see {@link #getIcons(int iconType)}.
     */
    public Image getIcon(int iconType)
    {
        _PLTrace.println("PrintDraftLocalCommandBeanInfo::getIcon");
        Image[] icons = this.getIcons(iconType);
        // May return null for a supported type when the image could not be loaded.
        return icons == null ? null : icons[0];
    }

} // end class.
