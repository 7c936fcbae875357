/*
 * Supplies bean metadata for the refresh command: a localized display name and short help are
 * added to the superclass descriptor, and no events or properties are published.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshCommandBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("refreshCommand"));
		bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("refreshCommandShortHelp"));
		return bd;
	}

	public Image getIcon(int iconKind){
		// iconKind is ignored, so every icon request gets this same image.
		return ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
	}


}
