/*
 * Describes the ShellFavoritesNameSpace wrapper to JavaBeans introspection. The constructor runs
 * setup_properties, setup_methods and setup_events in that order, and each adds descriptors
 * through the inherited ActiveXBeanInfo methods. Classes are looked up by name with loadClass and
 * cached in static fields shared by all three steps. Any failure in a step prints its stack trace
 * and is rethrown as ExceptionInInitializerError, so a missing class or method makes construction
 * fail instead of returning partial information.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXBeanInfo;
import com.gensym.com.ActiveXEventSetDescriptor;
import com.gensym.com.Guid;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

public class ShellFavoritesNameSpaceBeanInfo extends ActiveXBeanInfo
{

	public ShellFavoritesNameSpaceBeanInfo()
	{
		setup_properties();
		setup_methods();
		setup_events();
	}

	/** Initialization for properties
	 */
	private void setup_properties() throws ExceptionInInitializerError
	{
		try
		{
			PropertyDescriptor _property = null;
			// The first step to run fills the shared cache; the later steps reuse the same Class
			// object.
			Class classObject = classShellFavoritesNameSpace == null
					? classShellFavoritesNameSpace = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace")
					: classShellFavoritesNameSpace;

			// getBackground, setBackground and the activateOnLoad accessors are not declared in
			// the wrapper itself, so they must resolve through its superclasses; if one is
			// missing, PropertyDescriptor throws IntrospectionException, which is caught below.
			_property = new PropertyDescriptor("background", classObject, "getBackground", "setBackground");
			addPropertyDescriptor(_property);
			_property = new PropertyDescriptor("activateOnLoad", classObject, "getActivateOnLoad", "setActivateOnLoad");
			addPropertyDescriptor(_property);
			// A null write method makes this property read-only, and hiding it keeps it out of
			// ordinary property sheets.
			_property = new PropertyDescriptor("axFOfflinePackInstalled", classObject, "getAxFOfflinePackInstalled", null);
			_property.setHidden(true);
			addPropertyDescriptor(_property);
		} catch (Exception e)
		{
			e.printStackTrace();
			// Only the text of the original exception is kept; the cause itself is not attached.
			throw new ExceptionInInitializerError(e.toString());
		}
	}

	/** Initialization for methods
	 */
	private void setup_methods() throws ExceptionInInitializerError
	{
		try
		{
			MethodDescriptor _method = null;
			Class classObject = classShellFavoritesNameSpace == null
					? classShellFavoritesNameSpace = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace")
					: classShellFavoritesNameSpace;
			// getMethod matches parameter types exactly, so each Class array must mirror the
			// wrapper's signature, with Object parameters given as java.lang.Object and int
			// parameters as Integer.TYPE; any mismatch throws NoSuchMethodException.
			_method = new MethodDescriptor(classObject.getMethod("QueryInterface", new Class[]
			{
				classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject, classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject
			}));
			// The seven methods using the large fixed ids are flagged expert, while the
			// component-specific methods registered after them are flagged hidden.
			_method.setExpert(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("AddRef", new Class[]
			{
			}));
			_method.setExpert(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("Release", new Class[]
			{
			}));
			_method.setExpert(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("GetTypeInfoCount", new Class[]
			{
				classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject
			}));
			_method.setExpert(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("GetTypeInfo", new Class[]
			{
				Integer.TYPE, Integer.TYPE, classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject
			}));
			_method.setExpert(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("GetIDsOfNames", new Class[]
			{
				classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject, classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject, Integer.TYPE, Integer.TYPE,
				classIntRefParameter == null ? classIntRefParameter = loadClass("com.gensym.com.IntRefParameter") : classIntRefParameter
			}));
			_method.setExpert(true);
			addMethodDescriptor(_method);
			// The array lists int, Object, int, short, Object, VariantRefParameter, Object,
			// Object, which is Invoke's parameter order.
			_method = new MethodDescriptor(classObject.getMethod("Invoke", new Class[]
			{
				Integer.TYPE, classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject, Integer.TYPE, Short.TYPE,
				classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject,
				classVariantRefParameter == null ? classVariantRefParameter = loadClass("com.gensym.com.VariantRefParameter") : classVariantRefParameter,
				classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject,
				classJavaObject == null ? classJavaObject = loadClass("java.lang.Object") : classJavaObject
			}));
			_method.setExpert(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("MoveSelectionUp", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("MoveSelectionDown", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("ResetSort", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("NewFolder", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("Synchronize", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("Import", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("Export", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			// InvokeContextMenuCommand and SetRoot are the only component methods described with a
			// parameter, both a single String.
			_method = new MethodDescriptor(classObject.getMethod("InvokeContextMenuCommand", new Class[]
			{
				classString == null ? classString = loadClass("java.lang.String") : classString
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("MoveSelectionTo", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			// The getter is registered both as the hidden property's read method and as a hidden
			// method.
			_method = new MethodDescriptor(classObject.getMethod("getAxFOfflinePackInstalled", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("CreateSubscriptionForSelection", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("DeleteSubscriptionForSelection", new Class[]
			{
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
			_method = new MethodDescriptor(classObject.getMethod("SetRoot", new Class[]
			{
				classString == null ? classString = loadClass("java.lang.String") : classString
			}));
			_method.setHidden(true);
			addMethodDescriptor(_method);
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

	/** Initialization for events
	 */
	private void setup_events() throws ExceptionInInitializerError
	{
		try
		{
			Class classObject = classShellFavoritesNameSpace == null
					? classShellFavoritesNameSpace = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace")
					: classShellFavoritesNameSpace;
			// The listener interface is resolved by name and cached like the other classes.
			Class classEventListener = classShellFavoritesNameSpaceEventsListener == null
					? classShellFavoritesNameSpaceEventsListener = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw._ShellFavoritesNameSpaceEventsListener")
					: classShellFavoritesNameSpaceEventsListener;
			// The event-name and event-id arrays are parallel, pairing FavoritesSelectionChange
			// with id 1; the two trailing strings must match the wrapper's add and remove listener
			// method names exactly.
			ActiveXEventSetDescriptor _event = new ActiveXEventSetDescriptor(
					classObject,
					new Guid(0x55136806, 0xB2DE, 0x11D1, (short)0xB9, (short)0xF2, (short)0, (short)0xA0, (short)0xC9,
							(short)0x8B, (short)0xC5, (short)0x47),
					"_ShellFavoritesNameSpaceEvents", classEventListener,
					new String[]
					{
						"FavoritesSelectionChange"
					},
					new int[]
					{
						1
					},
					"add_ShellFavoritesNameSpaceEventsListener", "remove_ShellFavoritesNameSpaceEventsListener");
			addEventSetDescriptor(_event);
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

	/**
	 * Lazily filled caches written by the conditional expressions above; each is loaded at most
	 * once unless two threads race, and a race still yields the same Class.
	 */
	static Class classShellFavoritesNameSpace;
	static Class classJavaObject;
	static Class classIntRefParameter;
	static Class classVariantRefParameter;
	static Class classString;
	static Class classShellFavoritesNameSpaceEventsListener;

	/**
	 * Same conversion as in the wrapper: a missing class becomes an unchecked
	 * NoClassDefFoundError, which the setup methods catch and rethrow.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
