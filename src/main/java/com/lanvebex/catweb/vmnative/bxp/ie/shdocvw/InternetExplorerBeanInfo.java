/*
 * Builds the JavaBeans metadata that builder tools read for the InternetExplorer wrapper,
 * registering property, method and event-set descriptors through the add methods inherited from
 * ActiveXBeanInfo. The constructor runs three setup steps in a fixed sequence. Each step resolves
 * the wrapper class and its parameter types by name through classForName and caches every resolved
 * Class in a static field shared by all instances. Every descriptor is found reflectively, so a
 * renamed method, a changed parameter type or a missing class in the wrapper surfaces as an error
 * while this bean info is being constructed, not later when a tool calls the method.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXBeanInfo;
import com.gensym.com.ActiveXEventSetDescriptor;
import com.gensym.com.Guid;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info describing the properties, methods and the 'DWebBrowserEvents2' and
 * 'DWebBrowserEvents' event sets of the InternetExplorer ActiveX wrapper.
 **/

public class InternetExplorerBeanInfo extends ActiveXBeanInfo

 {
	
	/**
	 * Static caches filled lazily by the pattern "field == null ? (field = classForName(...)) :
	 * field". After the first successful lookup, later uses read the cached Class, including uses
	 * from later instances of this bean info. They start as null and nothing here resets them.
	 */
	static Class internetExplorerClass;
	static Class objectClass;
	/**
	 * Reference-parameter types from the COM bridge library. They appear as parameter types of
	 * several wrapper methods, and they must be the exact declared types for getMethod to find
	 * those methods.
	 */
	static Class intRefParameterClass;
	static Class variantRefParameterClass;
	static Class stringClass;
	static Class variantClass;
	/**
	 * Listener interfaces passed as the sink type of the two event sets built in setup_events.
	 */
	static Class dWebBrowserEvents2ListenerClass;
	static Class dWebBrowserEventsListenerClass;

	/**
	 * Each step resolves internetExplorerClass itself if it is still null, so none depends on
	 * another having run first. An error in any step still ends construction, so the constructor
	 * throws and no instance is returned.
	 */
	public InternetExplorerBeanInfo() 
    
    {
		setup_properties();
        setup_methods();
		setup_events();
	}

    /**
     * A PropertyDescriptor given a null write-method name describes a read-only property, so
     * entries such as axDocument or axHWND expose only a getter. Entries naming both methods need
     * the setter's parameter type to match the getter's return type. Otherwise PropertyDescriptor
     * throws IntrospectionException, which the catch below turns into ExceptionInInitializerError.
     */
    private void setup_properties() throws ExceptionInInitializerError 
    
    {
		try 
        
        {
			// Reuses the cached wrapper class or loads it on first use. A failed load raises
			// NoClassDefFoundError, an Error, so the catch (Exception) below does not intercept it
			// and it leaves the constructor unchanged.
			Class c = internetExplorerClass == null ? (internetExplorerClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.InternetExplorer")) : internetExplorerClass;
			// The property name is only the label a tool shows; the accessors are found by the
			// exact method names given. Renaming a getter or setter in the wrapper therefore needs
			// the matching string here changed too.
			addPropertyDescriptor(new PropertyDescriptor("background",c,"getBackground","setBackground"));
			addPropertyDescriptor(new PropertyDescriptor("activateOnLoad",c,"getActivateOnLoad","setActivateOnLoad"));
			addPropertyDescriptor(new PropertyDescriptor("axApplication", c, "getAxApplication", null));
			addPropertyDescriptor(new PropertyDescriptor("axParent", c, "getAxParent", null));
			addPropertyDescriptor(new PropertyDescriptor("axContainer", c, "getAxContainer", null));
			addPropertyDescriptor(new PropertyDescriptor("axDocument", c, "getAxDocument", null));
			addPropertyDescriptor(new PropertyDescriptor("axTopLevelContainer", c, "getAxTopLevelContainer", null));
			addPropertyDescriptor(new PropertyDescriptor("axType", c, "getAxType", null));
			addPropertyDescriptor(new PropertyDescriptor("axLeft", c, "getAxLeft", "setAxLeft"));
			addPropertyDescriptor(new PropertyDescriptor("axTop", c, "getAxTop", "setAxTop"));
			addPropertyDescriptor(new PropertyDescriptor("axWidth", c, "getAxWidth", "setAxWidth"));
			addPropertyDescriptor(new PropertyDescriptor("axHeight", c, "getAxHeight", "setAxHeight"));
			addPropertyDescriptor(new PropertyDescriptor("axLocationName", c, "getAxLocationName", null));
			addPropertyDescriptor(new PropertyDescriptor("axLocationURL", c, "getAxLocationURL", null));
			addPropertyDescriptor(new PropertyDescriptor("axBusy", c, "getAxBusy", null));
			addPropertyDescriptor(new PropertyDescriptor("axName", c, "getAxName", null));
			addPropertyDescriptor(new PropertyDescriptor("axHWND", c, "getAxHWND", null));
			addPropertyDescriptor(new PropertyDescriptor("axFullName", c, "getAxFullName", null));
			addPropertyDescriptor(new PropertyDescriptor("axPath", c, "getAxPath", null));
			addPropertyDescriptor(new PropertyDescriptor("axVisible", c, "getAxVisible", "setAxVisible"));
			addPropertyDescriptor(new PropertyDescriptor("axStatusBar", c, "getAxStatusBar", "setAxStatusBar"));
			addPropertyDescriptor(new PropertyDescriptor("axStatusText", c, "getAxStatusText", "setAxStatusText"));
			addPropertyDescriptor(new PropertyDescriptor("axToolBar", c, "getAxToolBar", "setAxToolBar"));
			addPropertyDescriptor(new PropertyDescriptor("axMenuBar", c, "getAxMenuBar", "setAxMenuBar"));
			addPropertyDescriptor(new PropertyDescriptor("axFullScreen", c, "getAxFullScreen", "setAxFullScreen"));
			addPropertyDescriptor(new PropertyDescriptor("axReadyState", c, "getAxReadyState", null));
			addPropertyDescriptor(new PropertyDescriptor("axOffline", c, "getAxOffline", "setAxOffline"));
			addPropertyDescriptor(new PropertyDescriptor("axSilent", c, "getAxSilent", "setAxSilent"));
			addPropertyDescriptor(new PropertyDescriptor("axRegisterAsBrowser", c, "getAxRegisterAsBrowser", "setAxRegisterAsBrowser"));
			addPropertyDescriptor(new PropertyDescriptor("axRegisterAsDropTarget", c, "getAxRegisterAsDropTarget", "setAxRegisterAsDropTarget"));
			addPropertyDescriptor(new PropertyDescriptor("axTheaterMode", c, "getAxTheaterMode", "setAxTheaterMode"));
			addPropertyDescriptor(new PropertyDescriptor("axAddressBar", c, "getAxAddressBar", "setAxAddressBar"));
			addPropertyDescriptor(new PropertyDescriptor("axResizable", c, "getAxResizable", "setAxResizable"));
		}
        
        catch (Exception e) 
        
        {
			// The stack trace is printed first because ExceptionInInitializerError is built here
			// from e.toString() alone, with no cause attached, so the original trace would
			// otherwise be lost.
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

    /**
     * Registers a descriptor for each wrapper method exposed to tools, including the property
     * accessors again, so those appear both as properties and as callable methods. Each
     * c.getMethod call needs the exact parameter list the wrapper declares; a mismatch throws
     * NoSuchMethodException, which is handled by the catch at the end.
     */
    private void setup_methods() throws ExceptionInInitializerError 
    
    {
		try 
        
        {
			Class c = internetExplorerClass == null ? (internetExplorerClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.InternetExplorer")) : internetExplorerClass;
			// The COM plumbing methods, from QueryInterface through Invoke, are flagged through
			// FeatureDescriptor.setExpert, which builder tools may use to hide them or show them
			// apart from ordinary features. Each such line creates, flags and then registers its
			// descriptor. The repeated ternary on objectClass loads java.lang.Object once and
			// returns the cached Class for every later argument.
			MethodDescriptor methodDescriptor = new MethodDescriptor(c.getMethod("QueryInterface", objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass));methodDescriptor.setExpert(true);addMethodDescriptor(methodDescriptor);
			MethodDescriptor methodDescriptor1 = new MethodDescriptor(c.getMethod("AddRef"));methodDescriptor1.setExpert(true);addMethodDescriptor(methodDescriptor1);
			MethodDescriptor methodDescriptor2 = new MethodDescriptor(c.getMethod("Release"));methodDescriptor2.setExpert(true);addMethodDescriptor(methodDescriptor2);
			MethodDescriptor methodDescriptor3 = new MethodDescriptor(c.getMethod("GetTypeInfoCount", objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass));methodDescriptor3.setExpert(true);addMethodDescriptor(methodDescriptor3);
			MethodDescriptor methodDescriptor4 = new MethodDescriptor(c.getMethod("GetTypeInfo", int.class, int.class, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass));methodDescriptor4.setExpert(true);addMethodDescriptor(methodDescriptor4);
			// GetIDsOfNames ends with an IntRefParameter, the only use of that class here, so
			// intRefParameterClass is loaded only when this lookup runs.
			MethodDescriptor methodDescriptor5 = new MethodDescriptor(c.getMethod("GetIDsOfNames", objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, int.class, int.class, intRefParameterClass == null ? (intRefParameterClass = classForName("com.gensym.com.IntRefParameter")) : intRefParameterClass));methodDescriptor5.setExpert(true);addMethodDescriptor(methodDescriptor5);
			// Invoke mixes primitive int and short parameters with Object and VariantRefParameter.
			// getMethod matches primitives only by their primitive class, so int.class and
			// short.class cannot be swapped for Integer.class or Short.class.
			MethodDescriptor methodDescriptor6 = new MethodDescriptor(c.getMethod("Invoke", int.class, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, int.class, short.class, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass));methodDescriptor6.setExpert(true);addMethodDescriptor(methodDescriptor6);
			// From here on, descriptors are registered without the expert flag.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("GoBack")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("GoForward")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("GoHome")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("GoSearch")));
			// Navigate is overloaded with a String followed by zero to four VariantRefParameter
			// arguments. Each arity is a distinct Method and gets its own descriptor. For example,
			// the third lookup succeeds only if the wrapper declares Navigate(String,
			// VariantRefParameter, VariantRefParameter).
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Refresh")));
			// Refresh2 is described twice, once with no arguments and once with a single
			// VariantRefParameter, each as a separate overload.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Refresh2")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Refresh2", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Stop")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxApplication")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxParent")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxContainer")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxDocument")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxTopLevelContainer")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxType")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxLeft")));
			// The position and size setters are looked up with int.class, so a wrapper declaring
			// Integer instead would not match and construction would fail.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxLeft", int.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxTop")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxTop", int.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxWidth")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxWidth", int.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxHeight")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxHeight", int.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxLocationName")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxLocationURL")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxBusy")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Quit")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("ClientToWindow", objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)));
			// PutProperty pairs a String name with a Variant. This is the only place the plain
			// Variant class is used rather than its reference wrapper, so variantClass is first
			// loaded here.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("PutProperty", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, variantClass == null ? (variantClass = classForName("com.gensym.com.Variant")) : variantClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("GetProperty", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxName")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxHWND")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxFullName")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxPath")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxVisible")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxVisible", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxStatusBar")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxStatusBar", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxStatusText")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxStatusText", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxToolBar")));
			// setAxToolBar is looked up with int.class, while the neighbouring bar setters use
			// boolean.class. The axToolBar property descriptor registered earlier accordingly
			// needs getAxToolBar to return int.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxToolBar", int.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxMenuBar")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxMenuBar", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxFullScreen")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxFullScreen", boolean.class)));
			// Navigate2 takes only VariantRefParameter arguments, from one to five of them, and
			// each count is registered as its own overload.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate2", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate2", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate2", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate2", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("Navigate2", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			// QueryStatusWB takes a single int. ExecWB takes two ints followed by zero, one or two
			// VariantRefParameter arguments, each form described separately.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("QueryStatusWB", int.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("ExecWB", int.class, int.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("ExecWB", int.class, int.class, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("ExecWB", int.class, int.class, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			// ShowBrowserBar is registered with one, two and three VariantRefParameter arguments.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("ShowBrowserBar", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("ShowBrowserBar", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("ShowBrowserBar", variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass, variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")) : variantRefParameterClass)));
			// These accessor pairs mirror the read/write properties registered in
			// setup_properties; axReadyState gets only a getter here, as it does there.
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxReadyState")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxOffline")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxOffline", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxSilent")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxSilent", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxRegisterAsBrowser")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxRegisterAsBrowser", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxRegisterAsDropTarget")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxRegisterAsDropTarget", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxTheaterMode")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxTheaterMode", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxAddressBar")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxAddressBar", boolean.class)));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("getAxResizable")));
			addMethodDescriptor(new MethodDescriptor(c.getMethod("setAxResizable", boolean.class)));
		}
        
        catch (Exception e) 
        
        {
			// Handled as in setup_properties: any failed lookup ends construction with
			// ExceptionInInitializerError after printing its trace.
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

    /**
     * Each ActiveXEventSetDescriptor receives the wrapper class, a Guid, the set's name, its
     * listener interface, an array of event names and an int array of the same length. It also
     * receives the names of the wrapper's add and remove methods for that listener type, so each
     * set's listeners are attached through their own pair of methods.
     */
    private void setup_events() throws ExceptionInInitializerError 
 
    {
		try 
        
        {
			Class c = internetExplorerClass == null ? (internetExplorerClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.InternetExplorer")) : internetExplorerClass ;
			// Resolves the listener interface for the first set. A missing class raises
			// NoClassDefFoundError, which bypasses the catch below.
			Class sink = dWebBrowserEvents2ListenerClass == null ? (dWebBrowserEvents2ListenerClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Listener")) : dWebBrowserEvents2ListenerClass;
			// The name and number arrays hold 18 entries each and are written side by side, so
			// StatusTextChange stands beside 102 and OnTheaterMode beside 260. An edit to one
			// array needs the matching edit to the other to keep each name beside its number. The
			// listener class must declare the add and remove methods named at the end.
			addEventSetDescriptor(new ActiveXEventSetDescriptor(c,new Guid(883365280,25991,4560,(short)146,(short)74,(short)0,(short)32,(short)175,(short)199,(short)172,(short)77),"DWebBrowserEvents2",sink,new String[]{"StatusTextChange","ProgressChange","CommandStateChange","DownloadBegin","DownloadComplete","TitleChange","PropertyChange","BeforeNavigate2","NewWindow2","NavigateComplete2","DocumentComplete","OnQuit","OnVisible","OnToolBar","OnMenuBar","OnStatusBar","OnFullScreen","OnTheaterMode"},new int[]{102,108,105,106,104,113,112,250,251,252,259,253,254,255,256,257,258,260},"addDWebBrowserEvents2Listener","removeDWebBrowserEvents2Listener"));
			Class sink1 = dWebBrowserEventsListenerClass == null ? (dWebBrowserEventsListenerClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsListener")) : dWebBrowserEventsListenerClass;
			// The second set has 17 names and 17 numbers. It shares StatusTextChange,
			// ProgressChange, CommandStateChange, DownloadBegin, DownloadComplete, TitleChange and
			// PropertyChange with the first set, and each stands beside the same number in both,
			// for example ProgressChange with 108. Its other events use their own names, such as
			// Quit rather than OnQuit.
			addEventSetDescriptor(new ActiveXEventSetDescriptor(c,new Guid(-357422398,12481,4559,(short)167,(short)235,(short)0,(short)0,(short)192,(short)91,(short)174,(short)11),"DWebBrowserEvents",sink1,new String[]{"BeforeNavigate","NavigateComplete","StatusTextChange","ProgressChange","DownloadComplete","CommandStateChange","DownloadBegin","NewWindow","TitleChange","FrameBeforeNavigate","FrameNavigateComplete","FrameNewWindow","Quit","WindowMove","WindowResize","WindowActivate","PropertyChange"},new int[]{100,101,102,108,104,105,106,107,113,200,201,204,103,109,110,111,112},"addDWebBrowserEventsListener","removeDWebBrowserEventsListener"));
		}
        
        catch (Exception e) 
        
        {
			// Any failure while building either event set is reported and rethrown as in the other
			// two setup steps.
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}

    /**
     * Gives every class lookup here the same failure: a ClassNotFoundException becomes a
     * NoClassDefFoundError carrying the same message. Because that is an Error, the catch
     * (Exception) blocks in the setup steps let it pass without printing a trace. Class.forName
     * loads and initializes the class through the loader of this bean info class.
     */
    static Class classForName(String s) 
    {
		try 
            
        {
			return Class.forName(s);
		} 
        
        catch (ClassNotFoundException classnotfoundexception) 
        
        {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
