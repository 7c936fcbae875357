package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo class of the AddSheet command.
 */
public class AddSheetCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * Publishes no event descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Null means that no events are published.
		return null;
	}

	/**
	 * Gives no information about properties declaration in the command.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	/**
	 * Gives complementary information about the command : its display name
	 * and short help.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Same pattern as the other BeanInfo classes: the base descriptor is given a localized
		// name and short help.
		BeanDescriptor descr = super.getBeanDescriptor();
		descr.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("addSheetCommand"));
		descr.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("addSheetCommandShortHelp"));
		return descr;
	}

	/**
	 * Gives information about icon to use in a graphical
	 * environment.
	 */
	public Image getIcon(int iconKind)
	{
		// The image path is resolved from the class root.
		return ImageLoader.loadImagefromClassRoot("Resources/add_sht.gif");
	}
}
