/*
 * Supplies the bean descriptor for ShowProperties. A new descriptor is created on each call around
 * the class resolved in the constructor. It is named CATletShowProperties, and its display name is
 * the localized label of the properties button.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description of <code>ShowProperties</code> BeanInfo.<br>
 */

public class ShowPropertiesBeanInfo extends CommandBeanInfo {
    private Class beanClass = null;
	
    /**
     * Constructor
     */
    public ShowPropertiesBeanInfo()
    {
	beanClass = getClass("com.lanvebex.catweb.catlet.command.ShowProperties");
    }

    /**
     * Gets the property descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
	// Null follows the BeanInfo convention of leaving property descriptors to automatic
	// introspection.
	return null;
    }
	
    /**
     * Gets the bean descriptor
     * @returns the bean descriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
	BeanDescriptor descriptor = new BeanDescriptor(beanClass);
	descriptor.setName("CATletShowProperties");
	String name = BaseLanguage.getWidgetsString("Button_Properties");
	descriptor.setDisplayName(name);
	return descriptor;
    }
}
