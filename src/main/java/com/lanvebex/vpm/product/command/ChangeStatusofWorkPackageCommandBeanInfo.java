/*
 * Bean metadata for the work package status command: it publishes no events or properties (null)
 * and sets the display name from the instance editor resource bundle, on top of the base
 * descriptor.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeStatusofWorkPackageCommandBeanInfo extends CommandBeanInfo
{

    public ChangeStatusofWorkPackageCommandBeanInfo()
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
        String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_ChangeStatusofWorkPackage"));
        BeanDescriptor bdes = super.getBeanDescriptor();
        bdes.setDisplayName(displayName);
        return bdes;
    }
}
