/*
 * Bean metadata for the properties toggle: no published events or properties, and a display name
 * read from the product component bundle each time the descriptor is requested.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class TogglePropertiesCommandBeanInfo extends CommandBeanInfo
{
	public TogglePropertiesCommandBeanInfo()
	{
	}
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
		return null;
	}
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
	public BeanDescriptor getBeanDescriptor()
	{
        BeanDescriptor OBB = super.getBeanDescriptor();
        OBB.setDisplayName(VpmLanguage.VPMProductComponentRB.getString("Properties"));
        return OBB;
	}
}
