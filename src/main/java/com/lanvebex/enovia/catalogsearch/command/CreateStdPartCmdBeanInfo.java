package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the Create Part command.
 * 
 */

public class CreateStdPartCmdBeanInfo
		extends CommandBeanInfo
{

	/**
	 * Resolved once for each BeanInfo instance, when it is built.
	 */
	public String COMMAND_TITLE = EnoviaLanguage.CatalogRB.getString("CREATE_STDPART_CMD");

	/**
	 * The create part command publishes no events.
	 */
	public EventSetDescriptor[]
			getPublishedEventDescriptors()
	{
		return null;
	}

	/**
	 * The command exposes no properties.
	 * 
	 * @return null
	 */
	public PropertyDescriptor[]
			getPropertyDescriptors()
	{
		return null;
	}

	/**
	 * The BeanDescriptor provides global information.
	 */
	public BeanDescriptor
			getBeanDescriptor()
	{
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(COMMAND_TITLE);
		return bd;
	}

	/**
	 * Returns the same icon for every icon kind.
	 */
	public java.awt.Image
			getIcon(int iconKind)
	{
		// Waits until the image has loaded, so callers get a complete image.
		java.awt.Image img = ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
		ImageLoader.waitForImage(img);
		return img;
	}

}
