package com.lanvebex.catweb.product.catlet;

import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;

/**
 * This class is used for registration of a JavaBeans. Registration makes the
 * Bean available in a builder tool.
 * 
 */
public class DMUCATletBeanInfo extends ModellerProductCATletBeanInfo {
	/**
	 * constructor
	 */
	public DMUCATletBeanInfo() {
		// Names the bean class by string, so a rename of DMUCATlet must be made here as well.
		beanClass = getClass("com.lanvebex.catweb.product.catlet.DMUCATlet");

	}

	/**
	 * There are no event sets to publish
	 * 
	 * @return null
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Returning null publishes no event sets at all.
		return null;
	}

	/**
	 * Load the 32x32 or 16x16 icon
	 * 
	 * @param iconKind
	 *            ICON_MONO_16x16 or ICON_MONO_32x32, ICON_COLOR_32x32 or
	 *            ICON_COLOR_16x16
	 * @return the icon
	 */
	public java.awt.Image getIcon(int iconKind) {
		// Only the colour 32x32 and 16x16 kinds load an image, and both reuse the product icons;
		// the mono kinds get null.
		Image img = null;
		if (iconKind == BeanInfo.ICON_COLOR_32x32)
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Product.gif");
		else if (iconKind == BeanInfo.ICON_COLOR_16x16)
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Product16.gif");
		return img;
	}

	/**
	 * @return The display name for the CATlet
	 */
	public BeanDescriptor getBeanDescriptor() {
		String displayName = BaseV5Language.getWidgetsString("Modeller_DMU_CATlet_Title");
		// Takes the descriptor built by the superclass and only replaces its display name, so its
		// bean class and other settings are kept.
		BeanDescriptor pBeanDescriptor = super.getBeanDescriptor();
		pBeanDescriptor.setDisplayName(displayName);
		return pBeanDescriptor;
	}

}
