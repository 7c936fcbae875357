/*
 * Describes the display effectivity command to the bean framework with a localized display name,
 * and returns no event set or property descriptors.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the command DisplayEffectivityCmd
 */
public class DisplayEffectivityCmdBeanInfo extends CommandBeanInfo {

    
    
    public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}
    
    public PropertyDescriptor[] getPropertyDescriptors(){
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
		// The superclass descriptor is reused, with only the display name taken from the resource
		// bundle.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(VpmLanguage.VPMQueryRB.getString("Display_Effectivity"));
		return beanDescriptor;
	}
	
	
	/**
	 * Loads a fixed image from the Resources path relative to the class root, whatever iconKind is
	 * passed.
	 */
	public Image getIcon_old(int iconKind) {
		return ImageLoader.loadImagefromClassRoot("Resources/stopquery.gif");
    } 
}
