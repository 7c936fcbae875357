package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * CreateSphereCommand description as a Java Bean
 */
public class CreateSphereCommandBeanInfo extends CommandBeanInfo {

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
	    String	beanName		= new String("Create Sphere");

		// The descriptor comes from the base class, so only the display name is overridden here.
		BeanDescriptor		descriptor		= super.getBeanDescriptor();
		descriptor.setDisplayName(beanName);
		return descriptor;
	}

  /**
   * Bean icon
   */
  @Override
public Image[] getIcons(int iconType) {
		// Only the 30x30 color type has an icon, so every other type gets null rather than an
		// empty array.
		if (iconType != ICON_COLOR_30x30) return null;
		
	    Image	icon = ImageLoader.loadImagefromClassRoot("Resources/CAT3DT_Sphere.gif");
		
   		Image[] icons = {icon};
   	
   		return icons;
	}
  

/** Icon getter */ 		
  @Override
public Image 	getIcon(int iconType){
  	// getIcons returns null for any type other than the 30x30 color one, so this method returns
  	// null for those types.
  	Image[] icons = getIcons(iconType);
  	return icons == null ? null : icons[0];
  }	
}
