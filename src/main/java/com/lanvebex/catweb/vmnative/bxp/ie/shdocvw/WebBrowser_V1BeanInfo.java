/*
 * Describes the WebBrowser_V1 bean to java.beans introspection by registering property, method and
 * event-set descriptors with the ActiveXBeanInfo base class. The constructor runs three setup
 * steps in turn. Each step resolves WebBrowser_V1 and its parameter and listener classes through
 * loadClass, caching them in static fields shared by every instance. Properties are named
 * getter/setter pairs, methods are looked up reflectively by exact signature, and the two event
 * sets pair event names with integer identifiers by position. Any lookup failure inside a setup
 * step stops construction with an error.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXBeanInfo;
import com.gensym.com.ActiveXEventSetDescriptor;
import com.gensym.com.Guid;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * @see com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1
 */
public class WebBrowser_V1BeanInfo extends ActiveXBeanInfo
{
	/**
	 * Lazily filled caches for Class objects. Each use site tests for null, calls loadClass once
	 * and stores the result, so later lookups in any setup step or later instance reuse it. They
	 * are neither volatile nor synchronized, so two threads constructing at once may both call
	 * loadClass; each then stores whatever Class.forName returns for the same name.
	 */
	static Class webBrowserV1Class = null;
	static Class objectClass = null;
	static Class intRefParameterClass = null;
	static Class variantRefParameterClass = null;
	static Class stringClass = null;
	/**
	 * Listener interface classes for the two event sets, filled only in setup_events.
	 */
	static Class dWebBrowserEvents2ListenerClass = null;
	static Class dWebBrowserEventsListenerClass = null;

	/**
	 * Each setup step resolves WebBrowser_V1 on its own, so the caches do not depend on this
	 * order; it only fixes the order in which descriptors are added.
	 */
	public WebBrowser_V1BeanInfo ()
	{
		setup_properties ();
		setup_methods ();
		setup_events ();
	}

	private void setup_properties () throws ExceptionInInitializerError
	{
		try
		{
			// Resolved once per call and used as the bean class for every PropertyDescriptor
			// below.
			Class class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1 = 
				(webBrowserV1Class == null ? (webBrowserV1Class = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1")) : webBrowserV1Class);

            // PropertyDescriptor looks up the named getter and setter on the class and checks that
            // their types agree, throwing IntrospectionException otherwise, which the catch below
            // turns into an ExceptionInInitializerError.
            addPropertyDescriptor (new PropertyDescriptor("background",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getBackground", "setBackground"));
            addPropertyDescriptor (new PropertyDescriptor("activateOnLoad",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getActivateOnLoad", "setActivateOnLoad"));
            // A null write-method name makes the property read-only. Of the fifteen properties,
            // background, activateOnLoad, axLeft, axTop, axWidth and axHeight are read-write; the
            // other nine have only getters.
            addPropertyDescriptor (new PropertyDescriptor("axApplication",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxApplication", null));
            addPropertyDescriptor (new PropertyDescriptor("axParent",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxParent", null));
            addPropertyDescriptor (new PropertyDescriptor("axContainer",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxContainer", null));
            addPropertyDescriptor (new PropertyDescriptor("axDocument",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxDocument", null));
            addPropertyDescriptor (new PropertyDescriptor("axTopLevelContainer",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxTopLevelContainer", null));
            addPropertyDescriptor (new PropertyDescriptor("axType",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxType", null));
            addPropertyDescriptor (new PropertyDescriptor("axLeft",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxLeft", "setAxLeft"));
            addPropertyDescriptor (new PropertyDescriptor("axTop",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxTop", "setAxTop"));
            addPropertyDescriptor (new PropertyDescriptor("axWidth",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxWidth", "setAxWidth"));
            addPropertyDescriptor (new PropertyDescriptor("axHeight",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxHeight", "setAxHeight"));
            addPropertyDescriptor (new PropertyDescriptor("axLocationName",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxLocationName", null));
            addPropertyDescriptor (new PropertyDescriptor("axLocationURL",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxLocationURL", null));
            addPropertyDescriptor (new PropertyDescriptor("axBusy",	class_com_lanvebex_catweb_vmnative_bxp_ie_shdocvw_WebBrowser_V1, "getAxBusy", null));

		}
		catch (Exception e)
		{
			// The original exception survives only as the printed stack trace and its toString
			// text, because ExceptionInInitializerError is built here from a String, not from the
			// cause.
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

	private void setup_methods () throws ExceptionInInitializerError
	{
		try
		{
			// Same cache check as in setup_properties; since that step has already run, this
			// returns the stored class without another forName call.
			Class dispatchDefnClass = (webBrowserV1Class == null ? (webBrowserV1Class = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1")) : webBrowserV1Class);

			// getMethod matches parameter types exactly, so QueryInterface must be declared public
			// with two Object parameters. Any other signature throws NoSuchMethodException and
			// aborts the whole method setup.
			MethodDescriptor mdUnknownQueryInterface = 
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"QueryInterface", 
						new Class [] {
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
							
						}
					)
				);
			// setExpert marks the descriptor as an expert feature, which bean tools may hide from
			// ordinary views. The seven descriptors from QueryInterface through Invoke are flagged
			// this way; the rest are not.
			mdUnknownQueryInterface.setExpert(true);
			addMethodDescriptor(mdUnknownQueryInterface);
			MethodDescriptor mdUnknownAddRef = 
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"AddRef"
					)
				);
			mdUnknownAddRef.setExpert(true);
			addMethodDescriptor(mdUnknownAddRef);
			MethodDescriptor mdUnknownRelease = 
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Release"
					)
				);
			mdUnknownRelease.setExpert(true);
			addMethodDescriptor(mdUnknownRelease);

			// Registered with a single Object parameter; a declaration with a more specific
			// parameter type would not be found.
			MethodDescriptor mdDispatchGetTypeInfoCount = 
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"GetTypeInfoCount", 
						new Class [] {
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
							
						}
					)
				);
			mdDispatchGetTypeInfoCount.setExpert(true);
			addMethodDescriptor(mdDispatchGetTypeInfoCount);
			MethodDescriptor mdDispatchGetTypeInfo = 
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"GetTypeInfo", 
						new Class [] {
							Integer.TYPE,
							Integer.TYPE,
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
							
						}
					)
				);
			mdDispatchGetTypeInfo.setExpert(true);
			addMethodDescriptor(mdDispatchGetTypeInfo);
			// The last parameter must be exactly com.gensym.com.IntRefParameter; a subclass or a
			// supertype of it would not match getMethod's lookup.
			MethodDescriptor mdDispatchGetIDsOfNames = 
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"GetIDsOfNames", 
						new Class [] {
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
							Integer.TYPE,
							Integer.TYPE,
							(intRefParameterClass == null ? (intRefParameterClass = loadClass("com.gensym.com.IntRefParameter")) : intRefParameterClass)
							
						}
					)
				);
			mdDispatchGetIDsOfNames.setExpert(true);
			addMethodDescriptor(mdDispatchGetIDsOfNames);
			// Eight parameters in this fixed order: int, Object, int, short, Object,
			// VariantRefParameter, Object, Object. Short.TYPE and Integer.TYPE stand for the
			// primitive short and int, not their wrapper classes.
			MethodDescriptor mdDispatchInvoke = 
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Invoke", 
						new Class [] {
							Integer.TYPE,
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
							Integer.TYPE,
							Short.TYPE,
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
							(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass)
							
						}
					)
				);
			mdDispatchInvoke.setExpert(true);
			addMethodDescriptor(mdDispatchInvoke);

			// Parameterless lookups. getMethod with no type array finds only a zero-argument
			// overload.
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("GoBack")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("GoForward")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("GoHome")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("GoSearch")));
			// Five Navigate overloads are registered, each taking a String followed by zero to
			// four VariantRefParameter arguments. Every overload must exist on WebBrowser_V1;
			// otherwise the first missing one throws, and no later descriptors are added.
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Navigate", 
						new Class [] {
							(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
						}
					)
				)
			);
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Navigate", 
						new Class [] {
							(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)
						}
					)
				)
			);
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Navigate", 
						new Class [] {
							(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)
						}
					)
				)
			);
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Navigate", 
						new Class [] {
							(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)
						}
					)
				)
			);
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Navigate", 
						new Class [] {
							(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass),
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)
						}
					)
				)
			);
			// Refresh2 is registered twice, once with no arguments and once with a single
			// VariantRefParameter.
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("Refresh")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("Refresh2")));
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"Refresh2", 
						new Class [] {
							(variantRefParameterClass == null ? (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)
						}
					)
				)
			);
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("Stop")));
			// The property getters and setters are also registered as plain method descriptors, so
			// they appear both as properties and as methods.
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxApplication")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxParent")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxContainer")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxDocument")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxTopLevelContainer")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxType")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxLeft")));
			// Setters are looked up with a primitive int parameter; a setAxLeft(Integer) would not
			// be found.
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"setAxLeft", 
						new Class [] {
							Integer.TYPE
						}
					)
				)
			);
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxTop")));
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"setAxTop", 
						new Class [] {
							Integer.TYPE
						}
					)
				)
			);
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxWidth")));
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"setAxWidth", 
						new Class [] {
							Integer.TYPE
						}
					)
				)
			);
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxHeight")));
			addMethodDescriptor (
				new MethodDescriptor(
					dispatchDefnClass.getMethod(
						"setAxHeight", 
						new Class [] {
							Integer.TYPE
						}
					)
				)
			);
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxLocationName")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxLocationURL")));
			addMethodDescriptor (new MethodDescriptor(dispatchDefnClass.getMethod("getAxBusy")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

	private void setup_events () throws ExceptionInInitializerError
	{
		try
		{
			Class dispatchDefnClass = (webBrowserV1Class == null ? (webBrowserV1Class = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1")) : webBrowserV1Class);

			// Listener class for the first event set. It is loaded by name, so a missing class
			// surfaces as NoClassDefFoundError from loadClass.
			Class dispatchInterfaceListenerClass = (dWebBrowserEvents2ListenerClass == null ? (dWebBrowserEvents2ListenerClass = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Listener")) : dWebBrowserEvents2ListenerClass);

			// The event-name array and the int array are paired by position and must stay the same
			// length, 18 entries here. For example, StatusTextChange sits at index 0 with 102, and
			// OnTheaterMode sits at index 17 with 260. Inserting a name without its number shifts
			// every later pair. The Guid and the add/remove method names are passed to
			// ActiveXEventSetDescriptor as given.
			addEventSetDescriptor(
				new ActiveXEventSetDescriptor(
					dispatchDefnClass,
					new Guid(
						883365280, 
						25991, 
						4560, 
						(short)146,(short)74,(short)0,(short)32,(short)175,(short)199,(short)172,(short)77
					), 
					"DWebBrowserEvents2", 
					dispatchInterfaceListenerClass, 
					new String[] {
						"StatusTextChange",
						"ProgressChange",
						"CommandStateChange",
						"DownloadBegin",
						"DownloadComplete",
						"TitleChange",
						"PropertyChange",
						"BeforeNavigate2",
						"NewWindow2",
						"NavigateComplete2",
						"DocumentComplete",
						"OnQuit",
						"OnVisible",
						"OnToolBar",
						"OnMenuBar",
						"OnStatusBar",
						"OnFullScreen",
						"OnTheaterMode"
					}, 
					new int[] {
						102,
						108,
						105,
						106,
						104,
						113,
						112,
						250,
						251,
						252,
						259,
						253,
						254,
						255,
						256,
						257,
						258,
						260
					}, 
					"addDWebBrowserEvents2Listener", 
					"removeDWebBrowserEvents2Listener"
				)
			);

			// Reuses the local variable for the second listener class. The first event set has
			// already been added, so overwriting the variable does not change it.
			dispatchInterfaceListenerClass = (dWebBrowserEventsListenerClass == null ? (dWebBrowserEventsListenerClass = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsListener")) : dWebBrowserEventsListenerClass);

			// Here 17 names pair with 17 numbers by position. The seven names that also appear in
			// the first set carry the same number in both arrays, such as StatusTextChange with
			// 102 and PropertyChange with 112.
			addEventSetDescriptor(
				new ActiveXEventSetDescriptor(
					dispatchDefnClass,
					new Guid(
						-357422398, 
						12481, 
						4559, 
						(short)167,(short)235,(short)0,(short)0,(short)192,(short)91,(short)174,(short)11
					), 
					"DWebBrowserEvents", 
					dispatchInterfaceListenerClass, 
					new String[] {
						"BeforeNavigate",
						"NavigateComplete",
						"StatusTextChange",
						"ProgressChange",
						"DownloadComplete",
						"CommandStateChange",
						"DownloadBegin",
						"NewWindow",
						"TitleChange",
						"FrameBeforeNavigate",
						"FrameNavigateComplete",
						"FrameNewWindow",
						"Quit",
						"WindowMove",
						"WindowResize",
						"WindowActivate",
						"PropertyChange"
					}, 
					new int[] {
						100,
						101,
						102,
						108,
						104,
						105,
						106,
						107,
						113,
						200,
						201,
						204,
						103,
						109,
						110,
						111,
						112
					}, 
					"addDWebBrowserEventsListener", 
					"removeDWebBrowserEventsListener"
				)
			);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError. That is an Error
	 * rather than an Exception, so the setup methods' catch (Exception) blocks do not wrap it, and
	 * it leaves the constructor unchanged.
	 */
	static Class loadClass(String className)
	{
		try
		{
			// Class.forName with one argument loads the named class through the class loader that
			// defined this BeanInfo class, and initializes it.
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
