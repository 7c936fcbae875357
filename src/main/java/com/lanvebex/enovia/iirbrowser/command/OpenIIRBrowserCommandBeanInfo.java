package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * OpenIIRBrowserCommand bean info.
 */
public class OpenIIRBrowserCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * Class Trace
	 */
	static
	{
		Trace.getInstance("IIRBrowserCATlet.CATLET_TRACE"   );
		Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE"    );
		Trace.getInstance("IIRBrowserCATlet.VIEW_TRACE"     );
		Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE"  );
	}

	/**
	 * Gets the published event descriptors.
	 * @return the published event descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// An introspection failure becomes an Error, so a bad descriptor fails loudly at design
		// time instead of returning no events.
		try
		{
			// get the command source class
			Class source = getClass("com.lanvebex.enovia.iirbrowser.command.OpenIIRBrowserCommand");

			// get the IIR browser listener class
			Class listener = getClass("com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener");

			// The event set name "IIRBrowser" together with the listener class matches the
			// add/removeIIRBrowserListener methods on the command; renaming either breaks the
			// introspection.
			EventSetDescriptor listnerEventSetDesc = new EventSetDescriptor(source, "IIRBrowser", listener, "IIRBrowserActionPerformed");

			listnerEventSetDesc.setDisplayName("II Relationship Browser activation");



			// return the event set descriptors
			return new EventSetDescriptor[]{listnerEventSetDesc};
		}
		catch (IntrospectionException e)
		{
			// produce an error
			throw new Error(e.toString());
		}
	}

	/**
	 * Gets the property descriptors.
	 * @return the property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Null means no properties are exposed.
		return null;
	}

	/**
	 * Gets the bean descriptor.
	 * @return the bean descriptor.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();

		// sets the display name
		beanDescriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("OpenIIRBrowserCommand_Label"));

		return beanDescriptor;
	}
}
