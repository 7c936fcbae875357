package com.lanvebex.catweb.product.catlet;

import com.lanvebex.catweb.basecx.catlet.CATletCxBeanInfo;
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
public class ModellerProductCATletBeanInfo extends CATletCxBeanInfo {
	/**
	 * constructor
	 */
	public ModellerProductCATletBeanInfo() {
		// The bean class is named by string, so renaming ModellerProductCATlet needs this string
		// changed too.
		beanClass = getClass("com.lanvebex.catweb.product.catlet.ModellerProductCATlet");
		
	}

	/**
	 * There are no event sets to publish
	 * 
	 * @return null
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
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
		Image img = null;
		// The mono kinds and the other sizes return null.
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
		// Only the display name replaces the value that the superclass descriptor holds.
		String displayName = BaseV5Language.getWidgetsString("Modeller_Product_CATlet_Title");
		BeanDescriptor pBeanDescriptor = super.getBeanDescriptor();
		pBeanDescriptor.setDisplayName(displayName);
		return pBeanDescriptor;
	}

}
