/*
 * Describes the Analysis CATlet bean to builder tools. It sets beanClass to the Analysis CATlet
 * and publishes no event sets. It returns analysis-specific colour icons in two sizes. It reuses
 * the parent descriptor but replaces the display name with a localized title.
 */
package com.lanvebex.catweb.basecx.catlet;

import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;

/**
 * BeanInfo class for the AnalysisCATlet.
 */

public class AnalysisCATletBeanInfo extends CATletCxBeanInfo {

    /**
     * Explicit constructor.
     */

    public AnalysisCATletBeanInfo() {
	// Replaces the beanClass set by the parent constructor, which runs first, so the inherited
	// getBeanDescriptor describes this class.
	beanClass = getClass("com.lanvebex.catweb.basecx.catlet.AnalysisCATlet");
    }

    /**
     * @see java.beans.BeanInfo
     */

     public EventSetDescriptor[]     getPublishedEventDescriptors() {
     	// A null array declares no published event sets.
     	EventSetDescriptor descriptors[] = null;
    	return descriptors;
    }

    /**
     * @see java.beans.BeanInfo
     */

     public Image getIcon(int iconKind) {
        Image image = null;
        switch(iconKind) {
          case BeanInfo.ICON_COLOR_16x16:
            image = ImageLoader.loadImagefromClassRoot("Resources/I_Analyse16.gif");
         	break;

          case BeanInfo.ICON_COLOR_32x32:
            image = ImageLoader.loadImagefromClassRoot("Resources/I_Analyse.gif");
            break;

          // Monochrome and any other icon kinds get no image.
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
    	 // Starting from the parent descriptor keeps the customizer class that the parent passes
    	 // to it.
    	 BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    	 beanDescriptor.setDisplayName(BaseV5Language.getWidgetsString("Modeller_Analysis_CATlet_Title"));
        return beanDescriptor;
    }

} /* End of CATletCx CATlet Info class AnalysisCATletBeanInfo */
