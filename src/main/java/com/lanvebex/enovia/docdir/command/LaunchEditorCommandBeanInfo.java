package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** Provides bean information for the launch editor command.
 */
public class LaunchEditorCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Gets the event set descriptor of published event.
	 * @return	An array of events.	
	 */
   @Override
    public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Null means no published events are described.
		return null;
	}

	/**
	 * Gets the property set descriptor.
	 * @return	An array of properties.	
	 */
   @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
		// Null means no properties are described.
		return null;
	}

	/** 
	 * Gets the bean descriptor.
	 * @return	The bean descriptor.	
	 */
   @Override
    public BeanDescriptor getBeanDescriptor() {
		DocumentCATlet.trace.println("\nLaunchEditorCommandBeanInfo::getBeanDescriptor()");
		// Starts from the base descriptor so its other settings are kept; only the name and short
		// help are localized here.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("launchEditorCommand"));
        beanDescriptor.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("launchEditorCommandShortHelp"));
		return beanDescriptor;
	}

	/** 
	 * Gets an icon for this bean.
	 * @param iconKind	The icon kind is ignored.
	 * @return	The icon image.
	 */
   @Override
    public Image getIcon(int iconKind) {
		return ImageLoader.loadImagefromClassRoot("Resources/tb_launchEditor.gif");
	}
}
