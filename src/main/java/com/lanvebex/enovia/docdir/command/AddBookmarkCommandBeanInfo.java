package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo class of the AddBookmark command.
 */
public class AddBookmarkCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * Publishes no event descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Null tells the bean framework that there are no published events; callers must handle a
		// null result.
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
		// Reuses the descriptor from the base class and adds a localized display name and a
		// "shortHelp" value taken from the bundle.
		BeanDescriptor descr = super.getBeanDescriptor();
		descr.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkCommand"));
		descr.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkCommandShortHelp"));
		return descr;
	}

	/**
	 * Gives no icon for this command.
	 */
	public Image getIcon(int iconKind)
	{
		// Returns no image for any iconKind, so the command appears without an icon.
		return null;
	}
}
