package com.lanvebex.vpm.ZoneTree;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ZoneCATletBeanInfo extends JCATletBeanInfo
{

	/**
	 * No event information.
	 * 
	 * @return null since no event information.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Null tells the bean framework to fall back on its default introspection.
		return null;
	}

	/**
	 * No property information.
	 * 
	 * @return null since no property information.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	/**
	 * Sets the catlet's display name.
	 * 
	 * @return The bean descriptor for this catlet.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Starts from the inherited descriptor so only the display name differs from the parent's.
		BeanDescriptor bean_desc = super.getBeanDescriptor();
		// The title comes from the zone resource bundle, so it follows the user's locale.
		bean_desc.setDisplayName(VpmLanguage.VPMZoneRB.getString("VPMZoneCATletTitle.MainTitle"));
		return bean_desc;
	}
}
