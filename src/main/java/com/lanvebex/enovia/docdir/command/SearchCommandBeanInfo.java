/*
 * Bean metadata for the search command: a localized display name and short help are added to the
 * superclass descriptor, no events or properties are published, and a single icon is used.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SearchCommandBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("searchCommand"));
		bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("searchCommandShortHelp"));
		return bd;
	}

	public Image getIcon(int iconKind){
		// Every iconKind gets this same image, the same file the refresh command's bean info
		// loads.
		return ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
	}


}
