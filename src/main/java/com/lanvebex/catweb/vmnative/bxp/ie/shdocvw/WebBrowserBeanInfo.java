/*
 * Builds the JavaBeans description of the WebBrowser ActiveX wrapper class: its properties, its
 * callable methods and two listener-based event sets. The constructor fills these in three steps
 * (properties, methods, events), and each step registers descriptors with the ActiveXBeanInfo base
 * class. Every step looks up Class objects through loadClass and keeps them in static fields, so
 * the lookups happen once and are then shared by all instances. If a named class, method or
 * accessor cannot be found, the constructor fails with an error instead of returning a partial
 * description.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXBeanInfo;
import com.gensym.com.ActiveXEventSetDescriptor;
import com.gensym.com.Guid;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Holds no data of its own apart from the static class cache; all descriptors go into the base
 * class through addPropertyDescriptor, addMethodDescriptor and addEventSetDescriptor.
 */
public class WebBrowserBeanInfo extends ActiveXBeanInfo
{
	/**
	 * Cached Class for the WebBrowser bean, filled on first use by whichever setup step runs first
	 * (setup_properties, given the constructor order) and reused by the later steps.
	 */
	static Class webBrowserClass;
	/**
	 * Cached java.lang.Object class, used to build the parameter lists of the expert COM methods
	 * and ClientToWindow; it stays null until one of those getMethod calls first needs it.
	 */
	static Class objectClass;
	/**
	 * These two caches hold the by-reference parameter types: IntRefParameter appears only in
	 * GetIDsOfNames, while VariantRefParameter appears in Invoke and in the Navigate, Navigate2,
	 * Refresh2, ExecWB and ShowBrowserBar overloads.
	 */
	static Class intRefParameterClass;
	static Class variantRefParameterClass;
	static Class stringClass;
	static Class variantClass;
	/**
	 * Listener interface classes, one per event set built in setup_events; each is passed to its
	 * ActiveXEventSetDescriptor as the listener type.
	 */
	static Class dWebBrowserEvents2ListenerClass;
	static Class dWebBrowserEventsListenerClass;

	/**
	 * The order matters only for the cache: setup_properties fills webBrowserClass, and
	 * setup_methods and setup_events then find it already set. Each step can throw
	 * ExceptionInInitializerError or NoClassDefFoundError out of the constructor.
	 */
	public WebBrowserBeanInfo ()
	{
		setup_properties ();
		setup_methods ();
		setup_events ();
	}

	/**
	 * Registers each property as a name plus getter and setter method names on WebBrowser. A null
	 * setter name makes the property read-only.
	 */
	private void setup_properties () 
		throws ExceptionInInitializerError
	{
		try 
		{
			// Lazy-cache idiom used throughout: if the static field is null, the assignment inside
			// the conditional stores the loaded class and also yields it; otherwise the cached
			// value is used.
			Class beanClass = (webBrowserClass == null) ? 
							webBrowserClass = loadClass ("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser") : 
							webBrowserClass;
			
			// The four-argument PropertyDescriptor constructor looks up a no-argument getter with
			// the given name. It then looks for a one-argument setter whose parameter type matches
			// the getter's return type, and throws IntrospectionException if either is missing.
			// Renaming an accessor on WebBrowser therefore breaks construction here.
			addPropertyDescriptor (new PropertyDescriptor 
							("background", beanClass,
							 "getBackground", "setBackground"));
			addPropertyDescriptor (new PropertyDescriptor 
							("activateOnLoad", beanClass,
							 "getActivateOnLoad", "setActivateOnLoad"));
			// The axApplication through axType properties have only getters, so bean tools see
			// them as read-only.
			addPropertyDescriptor (new PropertyDescriptor 
							("axApplication", beanClass,
							 "getAxApplication", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axParent", beanClass,
							 "getAxParent", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axContainer", beanClass,
							 "getAxContainer", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axDocument", beanClass,
							 "getAxDocument", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axTopLevelContainer", beanClass,
							 "getAxTopLevelContainer", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axType", beanClass,
							 "getAxType", null));
			// The four geometry properties are read-write. Their setters take int (see setAxLeft
			// and the others in setup_methods), so the matching getters must return int for this
			// lookup to succeed.
			addPropertyDescriptor (new PropertyDescriptor 
							("axLeft", beanClass,
							 "getAxLeft", "setAxLeft"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axTop", beanClass,
							 "getAxTop", "setAxTop"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axWidth", beanClass,
							 "getAxWidth", "setAxWidth"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axHeight", beanClass,
							 "getAxHeight", "setAxHeight"));
			// The properties from axLocationName through axPath are read-only; the run from
			// axVisible onward is mostly read-write, except axReadyState.
			addPropertyDescriptor (new PropertyDescriptor 
							("axLocationName", beanClass,
							 "getAxLocationName", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axLocationURL", beanClass,
							 "getAxLocationURL", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axBusy", beanClass,
							 "getAxBusy", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axName", beanClass,
							 "getAxName", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axHWND", beanClass,
							 "getAxHWND", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axFullName", beanClass,
							 "getAxFullName", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axPath", beanClass,
							 "getAxPath", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axVisible", beanClass,
							 "getAxVisible", "setAxVisible"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axStatusBar", beanClass,
							 "getAxStatusBar", "setAxStatusBar"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axStatusText", beanClass,
							 "getAxStatusText", "setAxStatusText"));
			// setAxToolBar is registered with an int parameter, unlike the boolean bar setters, so
			// getAxToolBar must also return int for this descriptor to resolve.
			addPropertyDescriptor (new PropertyDescriptor 
							("axToolBar", beanClass,
							 "getAxToolBar", "setAxToolBar"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axMenuBar", beanClass,
							 "getAxMenuBar", "setAxMenuBar"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axFullScreen", beanClass,
							 "getAxFullScreen", "setAxFullScreen"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axReadyState", beanClass,
							 "getAxReadyState", null));
			addPropertyDescriptor (new PropertyDescriptor 
							("axOffline", beanClass,
							 "getAxOffline", "setAxOffline"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axSilent", beanClass,
							 "getAxSilent", "setAxSilent"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axRegisterAsBrowser", beanClass,
							 "getAxRegisterAsBrowser", "setAxRegisterAsBrowser"));
			addPropertyDescriptor (new PropertyDescriptor 
							("axRegisterAsDropTarget", beanClass,
							 "getAxRegisterAsDropTarget", "setAxRegisterAsDropTarget"));
			// The last three properties follow the same read-write pattern; their setters take
			// boolean, per the setup_methods entries.
			addPropertyDescriptor (new PropertyDescriptor
							("axTheaterMode", beanClass,
							 "getAxTheaterMode", "setAxTheaterMode"));
			addPropertyDescriptor (new PropertyDescriptor
							("axAddressBar", beanClass,
							 "getAxAddressBar", "setAxAddressBar"));
			addPropertyDescriptor (new PropertyDescriptor
							("axResizable", beanClass,
							 "getAxResizable", "setAxResizable"));
		}
		catch (Exception ex)
		{
			// Any checked or runtime exception, such as IntrospectionException, is printed and
			// rethrown as an Error that carries only its toString text, not the exception itself
			// as a cause. NoClassDefFoundError from loadClass is an Error and is not caught here.
			ex.printStackTrace ();
			throw new ExceptionInInitializerError (ex.toString ());
		}
	}

	/**
	 * Registers the public methods of WebBrowser by exact signature. Class.getMethod needs every
	 * parameter type to match exactly, so each overload count is looked up and registered
	 * separately. A missing method raises NoSuchMethodException, which the catch below turns into
	 * ExceptionInInitializerError.
	 */
	private void setup_methods () 
		throws ExceptionInInitializerError
	{
		try 
		{
			Class beanClass = (webBrowserClass == null) ? 
							webBrowserClass = loadClass ("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser") : 
							webBrowserClass;
			// One variable is reused for the descriptors that need setExpert before they are
			// added; later entries build and add their descriptor in a single expression.
			MethodDescriptor desc;

			// The seven methods QueryInterface, AddRef, Release, GetTypeInfoCount, GetTypeInfo,
			// GetIDsOfNames and Invoke are the standard COM IUnknown and IDispatch methods. Each
			// is marked expert so bean tools can keep it apart from the browser operations.
			desc = new MethodDescriptor (beanClass.getMethod ("QueryInterface", 
				new Class[] {
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass), 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass) }));
			// setExpert(true) sets the java.beans expert flag on the descriptor. Descriptors added
			// later without this call keep the default of false.
			desc.setExpert (true);
			addMethodDescriptor (desc);

			// getMethod with only a name looks up the zero-parameter overload, through the varargs
			// form of Class.getMethod.
			desc = new MethodDescriptor (beanClass.getMethod ("AddRef"));
			desc.setExpert (true);
			addMethodDescriptor (desc);

			desc = new MethodDescriptor (beanClass.getMethod ("Release"));
			desc.setExpert (true);
			addMethodDescriptor (desc);

			desc = new MethodDescriptor (beanClass.getMethod ("GetTypeInfoCount", 
				new Class[] { ((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass) }));
			desc.setExpert (true);
			addMethodDescriptor (desc);

			desc = new MethodDescriptor (beanClass.getMethod ("GetTypeInfo", 
				new Class[] {
					int.class, 
					int.class, 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass) }));
			desc.setExpert (true);
			addMethodDescriptor (desc);

			// The argument pattern is two Objects, two ints, then an IntRefParameter; the order
			// must match WebBrowser's declaration exactly or the lookup fails.
			desc = new MethodDescriptor (beanClass.getMethod ("GetIDsOfNames", 
				new Class[]
				{
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass), 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass), 
					int.class, 
					int.class, 
					((intRefParameterClass == null) ? 
							(intRefParameterClass = loadClass ("com.gensym.com.IntRefParameter")) : 
							intRefParameterClass) 
				}));
			desc.setExpert (true);
			addMethodDescriptor (desc);

			// Invoke takes eight parameters: int, Object, int, short, Object, VariantRefParameter,
			// Object, Object. The short in fourth place must stay short, because getMethod does
			// not widen or box types.
			desc = new MethodDescriptor (beanClass.getMethod ("Invoke", 
				new Class[]
				{
					int.class, 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass), 
					int.class, 
					short.class, 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass), 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass)
				}));
			desc.setExpert (true);
			addMethodDescriptor (desc);

			// The navigation commands are registered without setExpert, so they stay ordinary,
			// non-expert methods.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("GoBack")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("GoForward")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("GoHome")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("GoSearch")));

			// Navigate is registered five times, taking a String followed by zero to four
			// VariantRefParameter arguments. For example, the third entry below resolves only if
			// WebBrowser declares Navigate(String, VariantRefParameter, VariantRefParameter).
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate", 
				new Class[] { ((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass) })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate", 
				new Class[] 
				{ 
					((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate", 
				new Class[] 
				{ 
					((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate", 
				new Class[] 
				{ 
					((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate", 
				new Class[] 
				{ 
					((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			// Refresh is registered with no parameters. Refresh2 is registered both with no
			// parameters and with one VariantRefParameter.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Refresh")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Refresh2")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Refresh2", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Stop")));

			// These property getters and setters are also exposed as plain methods, on top of
			// being referenced by name in setup_properties, so they appear in both the property
			// and method listings.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxApplication")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxParent")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxContainer")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxDocument")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxTopLevelContainer")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxType")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxLeft")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxLeft", 
				new Class[] { int.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxTop")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxTop", 
				new Class[] { int.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxWidth")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxWidth", 
				new Class[] { int.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxHeight")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxHeight", 
				new Class[] { int.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxLocationName")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxLocationURL")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxBusy")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Quit")));

			// ClientToWindow is looked up with two Object parameters.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("ClientToWindow", 
				new Class[] 
				{ 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass), 
					((objectClass == null) ? (objectClass = loadClass ("java.lang.Object")) : objectClass) 
				})));
			
			// PutProperty takes a plain Variant for its value, not a VariantRefParameter, so this
			// entry uses the separate variantClass cache; GetProperty takes only the String key.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("PutProperty", 
				new Class[] 
				{ 
					((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass), 
					((variantClass == null) ? (variantClass = loadClass ("com.gensym.com.Variant")) : variantClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("GetProperty", 
				new Class[] { ((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass) })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxName")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxHWND")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxFullName")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxPath")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxVisible")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxVisible", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxStatusBar")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxStatusBar", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxStatusText")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxStatusText", 
				new Class[] { ((stringClass == null) ? (stringClass = loadClass ("java.lang.String")) : stringClass) })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxToolBar")));

			// This setter is looked up with an int parameter, while the other bar setters nearby
			// use boolean.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxToolBar", 
				new Class[] { int.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxMenuBar")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxMenuBar", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxFullScreen")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxFullScreen", 
				new Class[] { boolean.class })));

			// Navigate2 is registered five times, with one to five VariantRefParameter arguments
			// and no leading String, unlike Navigate.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate2", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate2", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate2", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate2", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("Navigate2", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			// QueryStatusWB takes a single int.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("QueryStatusWB", 
				new Class[] { int.class })));

			// ExecWB has three overloads: two ints alone, then followed by one or two
			// VariantRefParameter arguments.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("ExecWB", 
				new Class[] 
				{ int.class, int.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("ExecWB", 
				new Class[] 
				{ 
					int.class, int.class, 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("ExecWB", 
				new Class[] 
				{ 
					int.class, int.class, 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			// ShowBrowserBar has three overloads, taking one, two or three VariantRefParameter
			// arguments.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("ShowBrowserBar", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("ShowBrowserBar", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("ShowBrowserBar", 
				new Class[] 
				{ 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass), 
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
					((variantRefParameterClass == null) ? (variantRefParameterClass = 
						loadClass ("com.gensym.com.VariantRefParameter")) : variantRefParameterClass) 
				})));

			// The remaining accessors mirror the properties from axReadyState onward. Each setter
			// takes boolean, and each getter and setter pair must stay consistent with the
			// property descriptor of the same name.
			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxReadyState")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxOffline")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxOffline", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxSilent")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxSilent", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxRegisterAsBrowser")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxRegisterAsBrowser", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxRegisterAsDropTarget")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxRegisterAsDropTarget", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxTheaterMode")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxTheaterMode", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxAddressBar")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxAddressBar", 
				new Class[] { boolean.class })));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("getAxResizable")));

			addMethodDescriptor (new MethodDescriptor (beanClass.getMethod ("setAxResizable", 
				new Class[] { boolean.class })));
		}
		catch (Exception ex)
		{
			// Same handling as in setup_properties: the stack trace is printed, and the exception
			// text becomes the message of an ExceptionInInitializerError that escapes the
			// constructor.
			ex.printStackTrace ();
			throw new ExceptionInInitializerError (ex.toString ());
		}
	}

	/**
	 * Describes two event sets. Each one ties the bean class to a Guid, an event-set name, a
	 * listener interface, a list of event names, a list of integers, and the names of the listener
	 * add and remove methods on WebBrowser.
	 */
	private void setup_events () 
		throws ExceptionInInitializerError
	{
		try 
		{
			Class beanClass = (webBrowserClass == null) ? 
							webBrowserClass = loadClass ("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser"): 
							webBrowserClass;

			// Loads and caches the listener interface for the first event set; it is then passed
			// as the listener type in the descriptor below.
			Class eventListenerClass = (dWebBrowserEvents2ListenerClass == null) ?
							dWebBrowserEvents2ListenerClass = loadClass 
							("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Listener") :
							dWebBrowserEvents2ListenerClass;
			// The name array and the int array are written in the same order with the same length,
			// 18 each, so entries correspond by position. Adding or removing an event means
			// editing both arrays at the same position. Events that also occur in the second set,
			// such as StatusTextChange with 102 or TitleChange with 113, carry the same number in
			// both sets.
			addEventSetDescriptor
				(new ActiveXEventSetDescriptor 
					 (beanClass, 
					  new Guid (883365280, 25991, 4560, (short) 146, (short) 74, (short) 0, (short) 32, (short) 175, (short) 199, (short) 172, (short) 77), 
					  "DWebBrowserEvents2",
					  eventListenerClass,
					  new String[] 
					  { "StatusTextChange", "ProgressChange", "CommandStateChange", 
					    "DownloadBegin", "DownloadComplete", "TitleChange", 
					    "PropertyChange", "BeforeNavigate2", "NewWindow2", 
					    "NavigateComplete2", "DocumentComplete", "OnQuit", 
					    "OnVisible", "OnToolBar", "OnMenuBar", 
					    "OnStatusBar", "OnFullScreen", "OnTheaterMode" },
					  new int[] 
					  { 102, 108, 105, 
					    106, 104, 113, 
					    112, 250, 251, 
					    252, 259, 253, 
					    254, 255, 256, 
					    257, 258, 260 },
					  "addDWebBrowserEvents2Listener",
					  "removeDWebBrowserEvents2Listener"));

			// The local variable is reused for the second listener interface, which gets its own
			// static cache.
			eventListenerClass = (dWebBrowserEventsListenerClass == null) ?
							dWebBrowserEventsListenerClass = loadClass 
							("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsListener") :
							dWebBrowserEventsListenerClass;
			// The second set lists 17 names and 17 numbers in matching order. Its "Frame" events
			// use the 200 range, and the shared events keep the numbers used in the first set, for
			// example ProgressChange with 108 and PropertyChange with 112.
			addEventSetDescriptor
				(new ActiveXEventSetDescriptor 
					 (beanClass, 
					  new Guid (-357422398, 12481, 4559, (short) 167, (short) 235, (short) 0, (short) 0, (short) 192, (short) 91, (short) 174, (short) 11), 
					  "DWebBrowserEvents",
					  eventListenerClass,
					  new String[] 
					  { "BeforeNavigate", "NavigateComplete", "StatusTextChange", 
					    "ProgressChange", "DownloadComplete", "CommandStateChange", 
					    "DownloadBegin", "NewWindow", "TitleChange", 
					    "FrameBeforeNavigate", "FrameNavigateComplete", "FrameNewWindow", 
					    "Quit", "WindowMove", "WindowResize", 
					    "WindowActivate", "PropertyChange" },
					  new int[] 
					  { 100, 101, 102, 
					    108, 104, 105, 
					    106, 107, 113, 
					    200, 201, 204, 
					    103, 109, 110, 
					    111, 112 },
					  "addDWebBrowserEventsListener",
					  "removeDWebBrowserEventsListener"));
			
		}
		catch (Exception ex)
		{
			// A failure in either event descriptor is reported and rethrown like the failures in
			// the other setup steps. Nothing from this step is rolled back, so the constructor
			// simply does not complete.
			ex.printStackTrace ();
			throw new ExceptionInInitializerError (ex.toString ());
		}
	}

	/**
	 * Resolves a class by fully qualified name. It is static so the caching expressions can call
	 * it, and it is package-private.
	 */
	static Class loadClass (String className)
	{
		try 
		{
			// Class.forName with one argument uses the class loader of this BeanInfo class and
			// initializes the class it loads.
			return Class.forName (className);
		}
		catch (ClassNotFoundException cnf)
		{
			// A missing class becomes NoClassDefFoundError, an Error rather than an Exception. The
			// catch (Exception) blocks in the setup methods therefore do not intercept it, and it
			// propagates straight out of the constructor with the lookup's message.
			throw new NoClassDefFoundError (cnf.getMessage ());
		}
	}
}
