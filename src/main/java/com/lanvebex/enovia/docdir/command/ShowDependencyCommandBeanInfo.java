/*
 * Describes the show-dependency command to the bean framework. The display name comes from the
 * "showDependencyBrowserTag" key, the "shortHelp" value from the "showHistoryCommandShortHelp"
 * key, and the icon is history.gif for every icon kind. No property or event descriptors are
 * published.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowDependencyCommandBeanInfo extends CommandBeanInfo {

	/*--------------------------------------------- CONSTRUCTORS ---
	 ----------------------------------------------------------=*/
	
	public ShowDependencyCommandBeanInfo() {}
	
	/*-------------------------------------------------- METHODS ---
	 ----------------------------------------------------------=*/
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("showDependencyBrowserTag"));
		bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("showHistoryCommandShortHelp"));
		return bd;
	}
	
	public Image getIcon(int iconKind) {
		// iconKind is ignored.
		return ImageLoader.loadImagefromClassRoot("Resources/history.gif");
	}
}
