/*
 * Describes the Material CATlet bean to builder tools. It sets beanClass to the Material CATlet
 * and publishes no event sets. Its colour icons are the same generic CATlet images the base bean
 * information uses. The inherited descriptor is reused with a localized Material title in place of
 * the fixed display name.
 */
package com.lanvebex.catweb.basecx.catlet;

import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;

/**
 * BeanInfo class for the MaterialCATlet.
 */

public class MaterialCATletBeanInfo extends CATletCxBeanInfo {

    /**
     * Explicit constructor.
     */

    public MaterialCATletBeanInfo() {
	// Runs after the parent constructor, so this class name replaces the base CATlet class used by
	// getBeanDescriptor.
	beanClass = getClass("com.lanvebex.catweb.basecx.catlet.MaterialCATlet");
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

     public Image getIcon(int iconKind) {
        Image image = null;
        switch(iconKind) {
          case BeanInfo.ICON_COLOR_16x16:
            image = ImageLoader.loadImagefromClassRoot("Resources/I_NewCATlet16.gif");
         	break;

          case BeanInfo.ICON_COLOR_32x32:
            image = ImageLoader.loadImagefromClassRoot("Resources/I_NewCATlet.gif");
            break;

          // Monochrome icon kinds yield no image.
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
    	 // The parent descriptor already carries this beanClass and the customizer class, so only
    	 // the name changes.
    	 BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    	 beanDescriptor.setDisplayName(BaseV5Language.getWidgetsString("Modeller_Material_CATlet_Title"));
        return beanDescriptor;
    }

} /* End of CATletCx CATlet Info class MaterialCATletBeanInfo */
