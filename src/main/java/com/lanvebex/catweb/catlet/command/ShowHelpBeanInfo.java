/*
 * Builds its own bean descriptor for ShowHelp instead of using the inherited one. The descriptor
 * gets the fixed name CATletShowHelp and a localized display name for the help button.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description of <code>ShowHelp</code> BeanInfo.<br>
 */

public class ShowHelpBeanInfo extends CommandBeanInfo {
    private Class beanClass = null;
	
    /**
     * Constructor
     */
    public ShowHelpBeanInfo()
    {
	// The class is looked up once here, and each getBeanDescriptor call wraps it in a new
	// descriptor.
	beanClass = getClass("com.lanvebex.catweb.catlet.command.ShowHelp");
    }

    /**
     * Gets the property descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
	return null;
    }
	
    /**
     * Gets the bean descriptor
     * @returns the bean descriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
	BeanDescriptor descriptor = new BeanDescriptor(beanClass);
	descriptor.setName("CATletShowHelp");
	String name = BaseLanguage.getWidgetsString("Button_Help");
	descriptor.setDisplayName(name);
	return descriptor;
    }
}
