/*
 * Supplies bean metadata for a property command. It publishes no events and no properties, and it
 * returns the superclass bean descriptor with its display name overwritten.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowPropertyCommandBeanInfo extends CommandBeanInfo
{
    /**
     * publish event descriptor
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
	return  null;
    }


    /**
     * property descriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
	return null;
    }


    /**
     * Beandescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
	// The display name is a fixed literal rather than a VpmLanguage bundle lookup, so unlike its
	// sibling bean infos it is not localized.
	String displayName=new String("??");
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(displayName);
	return bd;
    }
}
