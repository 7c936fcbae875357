package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the replace command, with its display name and icon image.
 */
public class ReplaceBeanInfo extends CommandBeanInfo
{

	/**
	 * Returns the event set information for the bean
	 *
	 * @return array of event set descriptors
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	/**
	 * Returns the property information for the bean
	 *
	 * @return array of property descriptors
	 *
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	/**
	 * Returns description of this bean
	 *
	 * @return bean descriptor
	 *
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		String resourceString = VpmLanguage.VPMPartEditorRB.getString("Replace");
		beanDescriptor.setDisplayName(resourceString);
		return beanDescriptor;
	}

	/**
	 *
	 * @param id Type of icon
	 *
	 * @return the icon image
	 */
	public java.awt.Image getIcon(int id)
	{
		// The icon is loaded for every id, so all icon sizes return the same image.
		java.awt.Image image = ImageLoader.loadImagefromClassRoot("Resources/I_cut.gif");
		return image;
	}
}
