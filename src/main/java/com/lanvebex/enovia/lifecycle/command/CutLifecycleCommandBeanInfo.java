package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the cut command: supplies its localized display name, short help and icon.
 */
public class CutLifecycleCommandBeanInfo extends CommandBeanInfo {

	public CutLifecycleCommandBeanInfo (){
		super();
	}
	// We do not use the next two methods
	public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	// Fetches the display name and short help from the lifecycle resource bundle
	public BeanDescriptor getBeanDescriptor() {
		String s = 
			EnoviaLanguage.LifecycleRB.getString("cutCommand");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(s);
		// The help text is looked up in the lifecycle bundle, then passed through the widgets
		// string lookup.
		bd.setValue("shortHelp",
				BaseLanguage.getWidgetsString (            
						EnoviaLanguage.LifecycleRB.getString("cutCommandHelp")));
		return bd;
	}

	// Return the command icon
	public Image getIcon(int arg) {

		return ImageLoader.loadImagefromClassRoot("Resources/cmdCut.gif");
	}

}
