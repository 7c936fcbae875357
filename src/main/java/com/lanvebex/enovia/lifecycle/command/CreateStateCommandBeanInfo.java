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
 * Bean info for the create-state command: supplies its localized display name, short help and
 * icon.
 */
public class CreateStateCommandBeanInfo extends CommandBeanInfo {

	public CreateStateCommandBeanInfo() {
		super();
	}

	// We do not use the next two methods
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	/**
	 * Returning null tells the bean introspection that no explicit property descriptors are given.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	// Fetches the display name and short help from the lifecycle resource bundle
	public BeanDescriptor getBeanDescriptor() {
		String s = EnoviaLanguage.LifecycleRB.getString("createState");
		BeanDescriptor bd = super.getBeanDescriptor();

		bd.setDisplayName(s);

		// The help text is looked up in the lifecycle bundle, then passed through the widgets
		// string lookup before being stored as shortHelp.
		bd.setValue("shortHelp",
				BaseLanguage.getWidgetsString (            
						EnoviaLanguage.LifecycleRB.getString("createStateHelp")));
		return bd;
	}

	// Return the command icon
	public Image getIcon(int arg) {
		return ImageLoader.loadImagefromClassRoot("Resources/save.gif");
	}

}
