/*
 * Describes BaseViewer's events for bean introspection: one "Viewer" event set covering the four
 * ViewerListener methods, wired through addViewerListener and removeViewerListener. Classes are
 * looked up by name, and lookup or introspection failures are turned into errors.
 */
package com.lanvebex.catweb.base2.catlet.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class BaseViewerBeanInfo extends SimpleBeanInfo
{

	/**
	 * Resolved when this BeanInfo is constructed, so a missing class fails the constructor with
	 * NoClassDefFoundError.
	 */
	protected Class beanClass = getClass("com.lanvebex.catweb.base2.catlet.view.BaseViewer");

	/**
	 * Returns an array of EventSetDescriptors specifying the subscribed events.
	 */
        public EventSetDescriptor[] getEventSetDescriptors ()
	{
		try
		{
			Class listener = getClass("com.lanvebex.catweb.base2.event.ViewerListener");
			String[] methods = {
				"viewerCreated",
				"viewerDestroyed",
				"viewerSelect",
				"viewerEdit"
			};
			EventSetDescriptor desc = new EventSetDescriptor(
				beanClass,
				"Viewer",
				listener,
				methods,
				"addViewerListener",
				"removeViewerListener");
			desc.setDisplayName("Viewer Event");
        		EventSetDescriptor[] result = { desc };
			return result;
		}catch (IntrospectionException ie)
		{
			// The checked IntrospectionException is rethrown as an unchecked Error. It arises when
			// a listed callback or the add or remove method is not found.
			throw new Error(ie.toString());
        	}
	}

	/**
	 * Returns the specified class.
	 */
	protected Class getClass(String name)
	{
		try
		{
			return Class.forName(name);
		}catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			// The stack trace is printed first, then the failure is rethrown carrying the original
			// message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
