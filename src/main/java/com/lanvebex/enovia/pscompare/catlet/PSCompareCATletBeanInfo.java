package com.lanvebex.enovia.pscompare.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The <B>PSCompare Component Bean Information class</B>.
 * Associates property editors to the customized properties of PSCompareCATlet,
 * and provides its icons and bean descriptor.
 */
public class PSCompareCATletBeanInfo extends JCATletBeanInfo {

	/**
	 * Resolved once per BeanInfo instance; all descriptors below are built against this class.
	 */
	private Class beanClass = getClass("com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet");

	/**
	 * Returns the published events of the associated classes.
	 * @return EventSetDescriptor array of published event descriptors
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Returning null publishes no event sets for this CATlet.
		return null;
	}

	/**
	 * Returns the icons for the associated CATlet, depending on the required icon size.
	 * @param desiredIconType desired Icon size : BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32,
	 * BeanInfo.ICON_MONO16x16 or BeanInfo.ICON_MONO32x32
	 * @return Image icon (null if unknown icon size)
	 */
	public java.awt.Image getIcon(int desiredIconType) {
		java.awt.Image icon = null;
		
		// Only the two colour sizes have icons; both monochrome sizes get null.
		if (desiredIconType == BeanInfo.ICON_COLOR_32x32) {
		    // Loaded relative to the class root, so the gif must be packaged alongside the
		    // classes.
		    icon = ImageLoader.loadImagefromClassRoot("Resources/pscomp32.gif");
			} else {
			if (desiredIconType == BeanInfo.ICON_COLOR_16x16) {
			    icon = ImageLoader.loadImagefromClassRoot("Resources/pscomp16.gif");
			}
		}
		
		return icon;
	}
	
	/**
	 * Returns the properties editable through WorkBench Builder for the associated CATlet.
	 * @return PropertyDescriptor array of property descriptors
	 */
	public java.beans.PropertyDescriptor [] getPropertyDescriptors()
	{
		PropertyDescriptor font, background, foreground;
		// Each property is bound by name to the getter and setter on the CATlet; if one is
		// missing, introspection fails and is rethrown as an Error.
		try {
		//Font
		font = new PropertyDescriptor(BaseLanguage.getWidgetsString("Property_Font"), beanClass,
							"getFont", "setFont");
		// The font is edited through a text editor rather than a font chooser.
		font.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));
		
		//Background
		background = new PropertyDescriptor(BaseLanguage.getWidgetsString("Property_Background"), beanClass,
							"getBackground", "setBackground");
		// Background and foreground share the colour editor class.
		background.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

		//Foreground
		foreground = new PropertyDescriptor(BaseLanguage.getWidgetsString("Property_Foreground"), beanClass,
							"getForeground", "setForeground");
		foreground.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

		//Version
		BaseLanguage.getWidgetsString("Property_Version");

	    } catch (IntrospectionException ex) {throw new Error(ex.toString());}
		
		// Only these three properties are exposed for editing; the version string above is looked
		// up but not returned.
		return new PropertyDescriptor [] { font, background, foreground };
	}
	
	/**
	 * Returns the bean descriptor of the associated CATlet.
	 * @return BeanDescriptor bean descriptor.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor()
	{
		// No customizer class is given, so only the property sheet is available.
		BeanDescriptor desc = new BeanDescriptor(beanClass, null);
		// The display name reuses the same resource key as the CATlet title.
		desc.setDisplayName(EnoviaLanguage.PSCompareRB.getString("PSCompareCATlet_Title"));
		return desc;
	}
}
