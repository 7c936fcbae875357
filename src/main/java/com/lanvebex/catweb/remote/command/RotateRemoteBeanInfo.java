/*
 * Describes the remote rotate command to bean tooling. It puts a localized display name on the
 * superclass descriptor and supplies the rotate-camera normal/focused icon pair for the 30x30
 * colour kind only, which getIcon reduces to the normal image.
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public  class RotateRemoteBeanInfo extends CommandBeanInfo {

    /**
     * Both lookups return null, so no events or properties are declared by this class.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()	{return null;}
    public PropertyDescriptor[] getPropertyDescriptors()		{return null;}
  
      
    public java.beans.BeanDescriptor getBeanDescriptor() {
    	// The title is looked up from the viewer's widget strings under this key instead of being
    	// fixed text.
    	String displayName = ViewerLanguage.getWidgetsString("Rotate2_Command_Title"); 
    	java.beans.BeanDescriptor desc=super.getBeanDescriptor();
	    desc.setDisplayName(displayName);
	    return desc;
	}

    
    
   public java.awt.Image[] getIcons(int kind)  {
	// Any other kind returns null, and getIcon passes that null through.
	if (kind != CommandBeanInfo.ICON_COLOR_30x30 ) return null;
	
    java.awt.Image normal  = ImageLoader.loadImagefromClassRoot("Resources/I_RotateCamera.gif");
	java.awt.Image focused = ImageLoader.loadImagefromClassRoot("Resources/IF_RotateCamera.gif");
	// Index 0 holds the normal image and index 1 the focused one.
	java.awt.Image[] images=new java.awt.Image[2];
	images[0] = normal;
	images[1] = focused;
    return images;
   }


   /**
    * Returns null for any kind getIcons does not support.
    */
   public java.awt.Image getIcon(int kind)  {
        java.awt.Image[] images = getIcons(kind);
        return images == null ? null : images[0];
   }

}
