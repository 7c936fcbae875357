/*
 * Supplies the bean metadata for the chapter-creation command: the display name comes from the
 * CREATE_CATALOG_CMD catalog resource string, no event sets or properties are published, and every
 * icon kind gets the same image, loaded from the class root and waited on until it is ready.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateChapterCommandBeanInfo extends CommandBeanInfo {

	public String COMMAND_TITLE = EnoviaLanguage.CatalogRB.getString("CREATE_CATALOG_CMD");


	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(COMMAND_TITLE);
		return bd;
	}

	public Image getIcon(int iconKind) {

		Image image = ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
		ImageLoader.waitForImage(image);
		return image;
	}
}
