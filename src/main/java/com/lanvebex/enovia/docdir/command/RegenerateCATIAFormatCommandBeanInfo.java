/*
 * Bean metadata for the regenerate-CATIA-format command: a localized name and short help are laid
 * onto the superclass descriptor, no events or properties are published, and one icon serves every
 * icon kind.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RegenerateCATIAFormatCommandBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("regenerateCATIAFormatCommand"));
		bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("regenerateCATIAFormatCommandShortHelp"));
		return bd;
	}

	public Image getIcon(int iconKind){
		// iconKind is ignored, so every kind of icon request gets this same image.
		return ImageLoader.loadImagefromClassRoot("Resources/reGenCatiaFormat.gif");
	}


}
