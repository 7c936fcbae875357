package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * LookAtCommand description as a Java Bean
 */
public class LookAtCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Published event descriptors
	 *
	 * @return null : no published event
	 */
	@Override
    public EventSetDescriptor[] getPublishedEventDescriptors() { return null; }

	/**
	 * Remote interface property descriptors
	 *
	 * @return null : no property
	 */
	@Override
    public PropertyDescriptor[] getPropertyDescriptors() { return null; }

	/**
	 * Bean description
	 *
	 * @return a BeanDescriptor
	 */
	@Override
    public BeanDescriptor getBeanDescriptor() {						
	    // The display name is a localized string, not a literal.
	    String	beanName		= BaseLanguage.getWidgetsString("LookAt_Command_Title");

		BeanDescriptor		descriptor		= super.getBeanDescriptor();
		descriptor.setDisplayName(beanName);
		return descriptor;
	}

  /**
   * Bean icon
   */
  @Override
public Image[] getIcons(int iconType) {
		// Only the 30x30 color type has icons, so every other type gets null.
		if (iconType != ICON_COLOR_30x30) return null;
		
	    Image	icon  = ImageLoader.loadImagefromClassRoot("Resources/I_LookAt.gif");
	    Image	icon2 = ImageLoader.loadImagefromClassRoot("Resources/IF_LookAt.gif");
		
   		// Two images are returned, but getIcon only ever returns the first one.
   		Image[] icons = {icon, icon2};
   	
   		return icons;
	}
  

/** Icon getter */ 		
  @Override
public Image 	getIcon(int iconType){
  	// getIcons returns null for any type other than the 30x30 color one, so this method
  	// returns null for those types.
  	Image[] icons = getIcons(iconType);
  	return icons == null ? null : icons[0];
  }	
}
