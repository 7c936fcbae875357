/*
 * Describes AspectPropertiesCATlet to the CATlet framework. It names the bean class and takes the
 * display name from the same catalog key as the CATlet's own name. It supplies 32x32 and 16x16
 * colour icons and declares no properties or published events.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AspectPropertiesCATletBeanInfo extends JCATletBeanInfo {

	/**
	 * The class is looked up by its fully qualified name, so this string must match the CATlet's
	 * package and class name.
	 */
	private Class beanClass = getClass("com.lanvebex.enovia.catalogsearch.catlet.AspectPropertiesCATlet");

	public EventSetDescriptor[] getPublishedEventDescriptors() {

		return null;

	}

	public Image getIcon(int attrName) {
		Image iconImage = null;

		// Only the two colour icon kinds get an image; any other kind, such as monochrome, returns
		// null.
		if (attrName == BeanInfo.ICON_COLOR_32x32) {
			iconImage = ImageLoader.loadImagefromClassRoot("Resources/lifecycle32.gif");
		} else if (attrName == BeanInfo.ICON_COLOR_16x16) {

			iconImage = ImageLoader.loadImagefromClassRoot("Resources/lifecycle16.gif");
		}

		return iconImage;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[0];
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor(beanClass, null);
		bd.setDisplayName(EnoviaLanguage.CatalogRB.getString("editorPropertiesName"));
		return bd;
	}
}
