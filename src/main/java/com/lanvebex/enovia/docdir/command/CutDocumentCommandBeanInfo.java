/*
 * Describes the cut command as a bean. The parent descriptor gets a display name and a short help
 * text from the DocDir resource bundle. The same icon image is returned whatever kind is asked
 * for, and no events or properties are published.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CutDocumentCommandBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("cutCommand"));
		bd.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("cutCommandShortHelp"));
		return bd;
	}

	public Image getIcon(int iconKind) {
			return ImageLoader.loadImagefromClassRoot("Resources/i_cut.gif");
	}
}
