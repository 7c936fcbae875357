package com.lanvebex.catweb.basev4.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 The DeclarativeTreeCATletBeanInfo class:
 <UL>
   <LI>describe the events published by the DeclarativeTreeCATlets,</LI>
   <LI>describe its properties</LI>
   <LI>give the DeclarativeTreeCATlet's icons</LI>
   <LI>and give its title</LI>
 </UL>
 Inherits from CATletBeanInfo */

public class DeclarativeTreeCATletBeanInfo extends CATletBeanInfo {
  	
  /**
   * Provides the EventSet that can be sent by this CATlet. Here
   * the <em>DeclarativeFiles</em> one (including <em>DeclarativeFilesListener</em>
   * interface, and <em>declarativeFilesSelected, declarativeFilesUnselected, declarativeFilesOpened</em>
   * methods).
   */  
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    try {
    	// The classes are resolved by name through the inherited getClass helper.
    	Class beanClass = getClass("com.lanvebex.catweb.basev4.catlet.DeclarativeTreeCATlet");
     	Class listenerClass = getClass("com.lanvebex.catweb.base.event.DeclarativeFilesListener");
    	String[] listenerMethodNames = { "declarativeFilesSelected", 
    						"declarativeFilesUnselected", "declarativeFilesOpened" };
    	// These add and remove method names must exist on the CATlet, or introspection fails.
    	EventSetDescriptor declarativeFilesEventSetDescriptor = new EventSetDescriptor(
    		beanClass,
    		"DeclarativeFiles",
    		listenerClass,
    		listenerMethodNames,
    		"addDeclarativeFilesListener",
    		"removeDeclarativeFilesListener");
    	declarativeFilesEventSetDescriptor.setDisplayName("Declarative Items Selected");
    	EventSetDescriptor[] eventSets = { declarativeFilesEventSetDescriptor };
    
		return eventSets;
    } catch (IntrospectionException e) {
      // A broken descriptor is a fatal error here, not a checked exception.
      throw new Error(e.toString());
    }
  }

  /*
  * Provides the PropertyDescriptors of this Catlet: those inherited from the mother
  * CATletBeanInfo class, AND the "enqueue" property edited by the EnqueueEditor.
  */

  public PropertyDescriptor[] getPropertyDescriptors() {
	 // We retrieve the result obtained by the mother CATletBeanInfo.
      PropertyDescriptor[] supProps = super.getPropertyDescriptors();
      // A null result from the superclass is treated as having no inherited properties.
      if (supProps == null)
        supProps = new PropertyDescriptor[0];
      // One extra slot is kept after the inherited descriptors for the enqueue property.
      PropertyDescriptor[] props = new PropertyDescriptor[supProps.length + 1];
      for (int i = 0; i < supProps.length; i++)
		  props[i] = supProps[i];

      Class beanClass = getClass("com.lanvebex.catweb.basev4.catlet.DeclarativeTreeCATlet");
      try{
		// This needs getEnqueue and setEnqueue on the bean.
		props[supProps.length] = new PropertyDescriptor("enqueue", beanClass);
		props[supProps.length].setPropertyEditorClass(
		getClass("com.lanvebex.catweb.basev4.beans.EnqueueEditor"));
      } catch (IntrospectionException e) {
        throw new Error(e.toString());
      }  


    return props;
  }


  /**
  * Give the catlet's icons to be displayed by Builder.
  * We refer an Icon in the package by calling 'ImageLoader'.
  * @param iconKind Its format.
  * @see java.beans.BeanInfo
  */

    public Image getIcon(int iconKind) {
		Image image = null;
		// Only the 32x32 and 16x16 colour icons are supplied; any other kind gives null.
		if(iconKind == BeanInfo.ICON_COLOR_32x32){
			image = ImageLoader.loadImagefromClassRoot("Resources/I_Favorites.gif");
		}else if(iconKind == BeanInfo.ICON_COLOR_16x16){
			image = ImageLoader.loadImagefromClassRoot("Resources/I_Favorites16.gif");
		}
		return image;
	 }


/**
 * return the bean descriptor with the localized title
 * @return the bean descriptor with the localized title
 */
public BeanDescriptor getBeanDescriptor() {
	String title = BaseV4Language.getWidgetsString("Declarative_CATlet_Title");    
    BeanDescriptor bd = super.getBeanDescriptor();
    // The title comes from the same resource key as the CATlet's own title.
    bd.setDisplayName(title); // changing default CATlet title
    return bd;
  }


}
