package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Returns the information on the Subscribe command
 * ( for ex. What properties it has , What are its events
 *
 */
public class SubscribeCommandBeanInfo
extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() 
	{
        BeanDescriptor bd = super.getBeanDescriptor();
        // The display name and short help come from the DocumentDirector resource bundle.
        bd.setDisplayName( EnoviaLanguage.DocumentDirectorRB.getString("subscribeCommand") );
		bd.setValue( "shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("subscribeCommandShortHelp") );
		return bd;
    }
    
    /**
     * Return the icon for the bean.
     * @return Image object
     * @param iconType BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_COLOR_16x16,
     *                 BeanInfo.ICON_MONO_32x32+ BeanInfo.ICON_MONO_16x16 
     * 
     * @see java.beans.BeanInfo#getIcon(int)
     */
    public Image getIcon(int iconType) 
    {
		Image image = null;
		// The icon is loaded from the class root for every iconType requested.
		image = ImageLoader.loadImagefromClassRoot("Resources/set_pref.gif");
		return image;
    }
    
}
