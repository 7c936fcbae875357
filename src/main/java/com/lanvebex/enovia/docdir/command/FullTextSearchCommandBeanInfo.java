package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the full-text search command: display name, short help and icon.
 */
public class FullTextSearchCommandBeanInfo extends CommandBeanInfo {

	/**
	  * Get the event set descriptor of published event.<br>
	 * Overriden method.
	  * @return	An array of events.
	  */
	@Override
    public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Null here means no published events are described.
		return null;
	}
	/**
	 * Get the property set descriptor.
	 * Overriden method.
	 * @return	An array of properties.
	 */
	@Override
    public PropertyDescriptor[] getPropertyDescriptors() {
		// Null means no properties are described.
		return null;
	}

	/**
	 * Get the bean descriptor.
	 * Overriden method.
	 * @return	The bean descriptor.
	 */
	@Override
    public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("fullTextSearchCommand"));
		descriptor.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("fullTextSearchCommandShortHelp"));
		return descriptor;
	}

	/**
	 * Get the icon for the indicated icon kind.<br>
	 * Overriden method.
	 * @param iconKind	Kind of icon.
	 * @return	An icon image.
	 */
	@Override
    public Image getIcon(int iconKind) {
		// The same icon is returned for every icon kind.
		return ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
	}
}
