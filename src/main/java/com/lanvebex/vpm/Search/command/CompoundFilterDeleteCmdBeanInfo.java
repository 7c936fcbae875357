package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Customized <code>BeanInfo</code> class for the 
 * <code>CompoundFilterDeleteCmd</code> command.
 */
public class CompoundFilterDeleteCmdBeanInfo extends CommandBeanInfo
{
	/**
	 * The <code>Trace</code> for debug.
	 */
	protected Trace cmdTrace = Trace.getInstance("CompoundFilter");

	/**
	 * Creates a new <code>CompoundFilterDeleteCmdBeanInfo</code> object.
	 */
	public CompoundFilterDeleteCmdBeanInfo()
	{
		cmdTrace.println("CompoundFilterDeleteCmdBeanInfo / CompoundFilterCommandBeanInfo",10);
	}

	/**
	 * No events are sent by this bean.
	 * @return a <code>null</code> EventSet descriptor.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		cmdTrace.println("CompoundFilterDeleteCmdBeanInfo / getPublishedEventDescriptors",10);

		// Returning null means no event sets are published for this command bean.
		return null;
	}

	/**
	 * No exposed Properties.
	 * @return <code>null</code> PropertyDescriptor.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		cmdTrace.println("CompoundFilterDeleteCmdBeanInfo / getPropertyDescriptors",10);

		// Returning null means no bean properties are exposed.
		return null;
	}

	/**
	 * @return the bean descriptor carrying the display name of the "Delete Compound" command.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		cmdTrace.println("CompoundFilterDeleteCmdBeanInfo / getBeanDescriptor",10);

		// This reuses the descriptor from the superclass and only swaps in a localized display
		// name, read from the same resource bundle as the dialog strings.
		BeanDescriptor bd = super.getBeanDescriptor();

		bd.setDisplayName(VpmLanguage.VPMGenericSaveRB.getString("DeleteCompound"));

		return bd;
	}
}
