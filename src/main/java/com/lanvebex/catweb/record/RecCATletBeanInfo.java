package com.lanvebex.catweb.record;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the Record CATlet.
 */
public class RecCATletBeanInfo extends CATletBeanInfo
{
	// ------------------------------------------
	// CATlet Name
	// ------------------------------------------

	private String                  catletName         = RecLanguage.getWidgetsString("RecCATletName");

	// ------------------------------------------
	// Get the Event Descriptors.
	// ------------------------------------------
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Returning null publishes no event descriptors for this CATlet.
		return null;
	}

	// ------------------------------------------
	// Play with the Bean descriptor.
	// ------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	{
		// Keeps the base descriptor and only replaces its display name with the localized name.
		BeanDescriptor bd = super.getBeanDescriptor();
		// change the name of the CATlet
		bd.setDisplayName(catletName);
		return bd;
	}

	// ------------------------------------------
	// Get the property Descriptors.
	// ------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Returning null exposes no bean properties.
		return null;
	}

	// ------------------------------------------
	// Get the specific icon for this CATlet.
	// ------------------------------------------
	public Image getIcon(int iconKind)
	{
		// Only the 32x32 colour icon is supplied; any other kind gets null.
		if (iconKind != BeanInfo.ICON_COLOR_32x32)
		{
			return null;
		}

		return ImageLoader.loadImagefromClassRoot("Resources/RecCATlet.gif");
	}
}
