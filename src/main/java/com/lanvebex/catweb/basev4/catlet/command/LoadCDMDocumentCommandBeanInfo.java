package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides a simplified way to browse the LoadCDMDocumentCommand.
 * BeanInfo classes contain the meta information about a bean.
 * This meta information includes: methods, properties, events, and a bean descriptor.
 */
public class LoadCDMDocumentCommandBeanInfo extends CommandBeanInfo {
	/**
	 * Returning null means no bean info is given for events, properties or icons.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		// The display name comes from the localized widget strings, so it changes with the
		// language.
		String displayName = BaseV4Language.getWidgetsString("Load_CDM_Command_Title");
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(displayName);
		return descriptor;
	}

	public Image[] getIcons(int iconKind) {
		return null;
	}

	public Image getIcon(int iconKind) {
		return null;
	}
}
