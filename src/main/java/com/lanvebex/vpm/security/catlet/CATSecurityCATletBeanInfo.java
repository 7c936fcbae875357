package com.lanvebex.vpm.security.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * CATSecurityCATletBeanInfo
 *
 * <B>Description:</B>
 * <PRE>
 * <code> CATSecurityCATletBeanInfo </code> class
 * </PRE>
 */

public class CATSecurityCATletBeanInfo
    extends JCATletBeanInfo
{
	// now deal with events launched by our bean
	private static Class securityListenerClass;
	/**
	 * Static fields are set by every constructor call, so each new instance writes the same
	 * classes again.
	 */
	private static Class beanClass;

  /**
   * CATSecurityCATletBeanInfo constructor.
   *
   * @exception : none
   */
    
	public CATSecurityCATletBeanInfo() {
		super();
		securityListenerClass = getClass("com.lanvebex.vpm.event.SecurityListener");
		beanClass = getClass("com.lanvebex.vpm.security.catlet.CATSecurityCATlet");
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
			// Declares a "Security" event set whose listener method is securityPerformed, matching
			// the add/remove methods on CATSecurityCATlet.
			EventSetDescriptor securityEvent = new EventSetDescriptor(beanClass, "Security", securityListenerClass, "securityPerformed");
			securityEvent.setDisplayName("security activated");
			return new EventSetDescriptor[] { securityEvent };
		} catch (IntrospectionException i) {
			// This should never happen
			throw new Error(i.toString());
		}

	}

	/** This method is used to get the icons of the CATlets based on BeanInfo Classes */

	public java.awt.Image getIcon(int iconKind) {
		Image img = null;

		// Both colour sizes load the same image; mono icon kinds return null.
		if (iconKind == java.beans.BeanInfo.ICON_COLOR_32x32)
		  img = ImageLoader.loadImagefromClassRoot("Resources/Iconsecurity.jpg");        	
		else if (iconKind == java.beans.BeanInfo.ICON_COLOR_16x16)
			img = ImageLoader.loadImagefromClassRoot("Resources/Iconsecurity.jpg");

		return img;
	}

  /**
   * getBeanDescriptor
   *
   * @return  the BeanDescriptor associated to this BeanInfo
   * @exception : none
   */

  public BeanDescriptor getBeanDescriptor() {

	// internationalizable.
	String title = SecurityLanguage.getWidgetsString("CATSecurityCATlet_Title");

	BeanDescriptor beanDescriptor = super.getBeanDescriptor();

	// Only the display name is replaced with the localized title; the rest comes from the parent
	// descriptor.
	beanDescriptor.setDisplayName(title);
	return beanDescriptor;
}


}
