/*
 * Describes ActionEditor's EditorQuery event set for bean introspection, naming the listener
 * interface, its single editorQueryPerformed method and the add and remove methods that
 * ActionEditor declares.
 */
package com.lanvebex.vpm.Search.editor;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ActionEditorBeanInfo extends SimpleBeanInfo
{
	private Class beanClass;

	public ActionEditorBeanInfo()
	{
		try{
			// A failed class lookup only prints the message and leaves beanClass null.
			beanClass = Class.forName("com.lanvebex.vpm.Search.editor.ActionEditor");
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	public EventSetDescriptor[] getEventSetDescriptors()
	{
		try
		{
			Class listenerClass = null;
			try
			{
				listenerClass = Class.forName("com.lanvebex.vpm.base.event.EditorQueryListener");
			}
			catch (Exception e)
			{
				System.out.println(e.getMessage());
			}
			String[] listenerMethodNames = {
				"editorQueryPerformed"
			};
			EventSetDescriptor queryEvent = new EventSetDescriptor(
				beanClass,
				"EditorQuery",
				listenerClass,
				listenerMethodNames,
				"addEditorQueryListener",
				"removeEditorQueryListener");
			queryEvent.setDisplayName("EditorQueryEvent Fired");
			EventSetDescriptor[] rv =
			{
				queryEvent
			};
			return rv;
		}
		catch (IntrospectionException ex)
		{
			// An introspection failure, such as a listed method missing from the bean class, is
			// rethrown as an Error carrying the exception text.
			throw new Error(ex.toString());
		}
	}
}
