package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

/**
 * Class to create the bean information for the PartNumberRollupCommand.
 * This information is used to display the command descriptor on the client side. 
 *
 */
public class PartNumberRollupCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * No event descriptors are published for the PartNumberRollupCommand.
	 *
	 * @return null.
	 */
	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// No event descriptors are published for this command.
		return null;
	}

	/**
	 * No property descriptors are associated to the 
	 * PartNumberRollupCommand.
	 *
	 * @return null.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{  
		return null;
	}

	/**
	 * This method reads the command_partnumberrollup property
	 * from the resource bundle and uses it as display name.
	 * 
	 * @see		java.util.ResourceBundle
	 *
	 * @return	Returns the bean descriptor with the name for the command display.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor()
	{
		// The display name is taken from the bundle key and set on the base descriptor.
		String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_partnumberrollup"));
		System.out.println(" The command has been called");
		BeanDescriptor beanDesc = super.getBeanDescriptor();

		beanDesc.setDisplayName(displayName);

		return beanDesc;
	}
}
