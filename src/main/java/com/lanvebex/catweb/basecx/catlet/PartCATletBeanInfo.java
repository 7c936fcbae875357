/*
 * Describes the Part CATlet bean to builder tools. It sets beanClass to the Part CATlet and
 * publishes no event sets. It returns Part-specific colour icons for the 16x16 and 32x32 kinds.
 * The inherited descriptor is kept with its display name swapped for a localized Part title.
 */
package com.lanvebex.catweb.basecx.catlet;

import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;

/**
 * BeanInfo class for the Part CATlet.
 */

public class PartCATletBeanInfo extends CATletCxBeanInfo {

    /**
     * Explicit constructor.
     */

    public PartCATletBeanInfo() {
	// Overwrites the base CATlet class set by the parent constructor, which the inherited
	// descriptor then reads.
	beanClass = getClass("com.lanvebex.catweb.basecx.catlet.PartCATlet");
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
            image = ImageLoader.loadImagefromClassRoot("Resources/I_Part16.gif");
         	break;

          case BeanInfo.ICON_COLOR_32x32:
            image = ImageLoader.loadImagefromClassRoot("Resources/I_Part.gif");
            break;

          // Monochrome icon kinds get null.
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
    	 // Reusing the parent descriptor keeps its beanClass and customizer class pairing.
    	 BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    	 beanDescriptor.setDisplayName(BaseV5Language.getWidgetsString("Modeller_Part_CATlet_Title"));
        return beanDescriptor;
    }

} /* End of CATletCx CATlet Info class PartCATletBeanInfo */
