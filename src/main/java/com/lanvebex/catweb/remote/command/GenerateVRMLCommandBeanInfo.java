/*
 * Supplies JavaBeans metadata for the VRML generation command: a display name looked up by key
 * from the widgets string table, and a normal and focused pair of 30x30 color icons loaded from
 * the class root. getIcon delegates to getIcons, so both support the same single icon kind.
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information of the VRML generation command.
 */
public  class GenerateVRMLCommandBeanInfo extends CommandBeanInfo {  

    public EventSetDescriptor[] getPublishedEventDescriptors()	{return null;}
    public PropertyDescriptor[] getPropertyDescriptors()		{return null;} 
  
      
    /**
     * Takes the descriptor built by the superclass and only overrides its display name.
     */
    public java.beans.BeanDescriptor getBeanDescriptor() {
    	String displayName = BaseLanguage.getWidgetsString("GenerateVRMLV4_Command_Title");
    	java.beans.BeanDescriptor desc=super.getBeanDescriptor();
	    desc.setDisplayName(displayName);
	    return desc;
	}

    
    
   /**
    * Index 0 holds the normal icon and index 1 the focused one; any other kind gets null.
    */
   public java.awt.Image[] getIcons(int kind)  {
	if (kind != CommandBeanInfo.ICON_COLOR_30x30 ) return null;
	
    java.awt.Image normal  = ImageLoader.loadImagefromClassRoot("Resources/I_VRML_CATLet.gif");
	java.awt.Image focused = ImageLoader.loadImagefromClassRoot("Resources/IF_VRML_CATLet.gif");
	java.awt.Image[] images=new java.awt.Image[2];
	images[0] = normal;
	images[1] = focused;
    return images;
   }


   /**
    * Yields null whenever getIcons does, otherwise the normal icon.
    */
   public java.awt.Image getIcon(int kind)  {
        java.awt.Image[] images = getIcons(kind);
        return images == null ? null : images[0];
   }

}
