/*
 * Supplies bean metadata for the save-as-MPX command: a display name set on the descriptor the
 * superclass builds, null for published events and properties, and two icons loaded from the class
 * root. getIcon goes through getIcons, so both apply the same icon-type check.
 */
package com.lanvebex.catweb.project.command.edit;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SaveAsMpxCommandBeanInfo extends CommandBeanInfo 
{
    String saveAsMpx_Command_Title = "Save As mpx file..";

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
	String title = saveAsMpx_Command_Title ;
	
        BeanDescriptor bdesc = super.getBeanDescriptor() ;

        bdesc.setDisplayName(title) ;

        return bdesc ;
	
    }

    public Image[] getIcons(int type) 
    {
        // Only the 30x30 colour icon is supplied; every other type gets null.
        if (type != CommandBeanInfo.ICON_COLOR_30x30) {
            return null ;
        }

        Image bigIcon, smallIcon ;
	
	Object taglibObj = null;
	bigIcon = smallIcon = null;
	// If the second load throws, the big icon is dropped too, so both slots are null; if the first
	// throws, the small icon stays null as set above.
	try
	    {
		bigIcon = ImageLoader.loadImagefromClassRoot("Resources/I_Save.gif");
		smallIcon =ImageLoader.loadImagefromClassRoot("Resources/IF_Save.gif") ;
	    }
	catch(Exception ex)
	    {
		System.out.println("ERROR : can not create Icon") ;
		bigIcon = null ;
	    }
        return new Image[]{bigIcon, smallIcon};
    }
    
    public Image getIcon(int type)
    {
	// Returns the first icon, or null for any type other than the 30x30 colour icon.
	Image[] icons = getIcons(type) ;
	return icons == null ? null : icons[0] ;
    }
}
