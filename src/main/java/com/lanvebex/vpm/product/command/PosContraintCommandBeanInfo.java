package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The PosContraintCommandBeanInfo class contains all resources
 * information of the PosContraintCommand class.<br>
 * 
 * @see         CommandBeanInfo
 * @see			PosContraintCommand
 */

public class PosContraintCommandBeanInfo extends CommandBeanInfo {
	/**
     * Defines an array of events sets described by an EventSetDescriptor instances. 
     * @return Null
     */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Returning null publishes no event sets for this command.
		return (null);
	}

	/**
     * Defines an array of events sets described by an PropertyDescriptor instances. 
     * @return Null 
     */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Returning null publishes no properties.
		return (null);
	}

	/**
     * Defines properties associated whith the classe.
     * @return BeanDescriptor the Obtained Bean descriptor.
     */
	public BeanDescriptor getBeanDescriptor()
	{
		// The display name comes from the "command_positionContraint" bundle entry.
		String cmdFullName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_positionContraint"));
		BeanDescriptor beanDesc = super.getBeanDescriptor();
		beanDesc.setDisplayName(cmdFullName);
		return beanDesc;
	}
}
