/*
 * Bean information for the base CATlet class. It sets beanClass and declares no published event
 * sets. For 16x16 and 32x32 colour requests it loads the generic CATlet icons from the class root.
 * It builds a descriptor from beanClass and customizerClass with a fixed display name. Subclasses
 * rely on getBeanDescriptor reading beanClass at call time, after their own constructors have
 * replaced it.
 */
package com.lanvebex.catweb.basecx.catlet;

import com.lanvebex.catweb.base2.catlet.CATlet2BeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;

/**
 * BeanInfo class for the CATletCx.
 */

public class CATletCxBeanInfo extends CATlet2BeanInfo {

    /**
     * Explicit constructor.
     */

    public CATletCxBeanInfo() {
	// Subclass constructors run after this one and overwrite this value with their own class.
	beanClass = getClass("com.lanvebex.catweb.basecx.catlet.CATletCx");
    }

    /**
     * @see java.beans.BeanInfo
     */

     public EventSetDescriptor[] getPublishedEventDescriptors() {
    	return null;
    }

    /**
     * @see java.beans.BeanInfo
     */

     public java.awt.Image getIcon(int iconKind) {
        Image image = null;

        switch(iconKind) {
          case BeanInfo.ICON_COLOR_16x16:
            image = ImageLoader.loadImagefromClassRoot("Resources/I_NewCATlet16.gif");
         	break;

          case BeanInfo.ICON_COLOR_32x32:
            image = ImageLoader.loadImagefromClassRoot("Resources/I_NewCATlet.gif");
            break;

          // Monochrome icon kinds return null.
          default:
            image = null;
            break;
        }

        return image;
     }

    /**
     * @see java.beans.BeanInfo
     */

    public BeanDescriptor getBeanDescriptor() {
    	 // A new descriptor is built on every call, so callers may change its display name freely.
    	 BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass, customizerClass);
    	 beanDescriptor.setDisplayName("CATletCx"); 
        return beanDescriptor;
    }

} /* End of CATletCx CATlet Info class CATletCxBeanInfo */
