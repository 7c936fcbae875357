/*
 * Describes the lifecycle CATlet to JavaBeans introspection with a display name, 32x32 and 16x16
 * icons, four editable properties and no published events. Each getter builds a fresh result on
 * every call, using localized resource strings and the bean class that is resolved once into
 * beanClass.
 */
package com.lanvebex.enovia.lifecycle.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * LifecycleCATletBeanInfo.java: bean information of the LifecycleCATlet
 * 
 */

public class LifecycleCATletBeanInfo extends JCATletBeanInfo {

	/**
	 * Resolved once per instance through the inherited getClass helper, and every descriptor built
	 * below is tied to this class.
	 */
	private Class beanClass = getClass("com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet");

	/**
	 * @memo getPublishedEventDescriptors
	 * 
	 * @return null
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Returning null means no event set descriptors are offered for this bean.
		return null;
	}

	/**
	 * @memo getIcon
	 * @param i the icon kind
	 * @return the CATlet Icon, or null for other icon kinds
	 */
	public Image getIcon(int i) {
		Image image = null;
		// Only the two color sizes have images, so the monochrome icon kinds fall through and
		// return null.
		if (i == BeanInfo.ICON_COLOR_32x32)
			image = ImageLoader.loadImagefromClassRoot("Resources/Lifecycle.gif");
		else if (i == BeanInfo.ICON_COLOR_16x16)
			image = ImageLoader.loadImagefromClassRoot("Resources/16X16_Lifecycle.gif");
		return image;
	}

	/**
	 * @memo getPropertyDescriptors
	 * @doc enumerates the editable properties of the CATlet
	 * @return the array of property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor pd1, pd2, pd3, pd4;
		// Each localized label becomes the property name, and PropertyDescriptor checks that the
		// named getter and setter exist on beanClass, throwing IntrospectionException if they do
		// not.
		try {
			// Font
			String sFontLabel = BaseLanguage.getWidgetsString("Property_Font");
			pd1 = new PropertyDescriptor(sFontLabel, beanClass, "getFont", "setFont");
			pd1.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));

			// Background
			String sBackgroundLabel = BaseLanguage.getWidgetsString("Property_Background");
			pd2 = new PropertyDescriptor(sBackgroundLabel, beanClass, "getBackground", "setBackground");
			pd2.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

			// Foreground
			String sForegroundLabel = BaseLanguage.getWidgetsString("Property_Foreground");
			pd3 = new PropertyDescriptor(sForegroundLabel, beanClass, "getForeground", "setForeground");
			pd3.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

			// Version
			BaseLanguage.getWidgetsString("Property_Version");

			String sSeparatorSizeLabel = VpmLanguage.VPMProductEditorRB
					.getString("separatorPropertyName.DialogItem");
			// The separator size property gets no editor class, unlike the three properties above.
			pd4 = new PropertyDescriptor(sSeparatorSizeLabel, beanClass, "getSeparatorSize", "setSeparatorSize");

		} catch (IntrospectionException ex) {
			// A failed introspection is rethrown as an unchecked Error that carries only the
			// message text, so callers never see a checked exception.
			throw new Error(ex.toString());
		}

		// The array order is font, background, foreground, then separator size.
		PropertyDescriptor rtnval[] = { pd1, pd2, pd3, pd4 };
		return rtnval;
	}

	/**
	 * @memo getBeanDescriptor
	 * @return Bean Descriptor for the CATlet
	 */
	public BeanDescriptor getBeanDescriptor() {
		// No customizer class is supplied, and the display name comes from the lifecycle resource
		// bundle.
		BeanDescriptor bd = new BeanDescriptor(beanClass, null);
		String name = EnoviaLanguage.LifecycleRB.getString("catletName");
		bd.setDisplayName(name);
		return bd;
	}
}
