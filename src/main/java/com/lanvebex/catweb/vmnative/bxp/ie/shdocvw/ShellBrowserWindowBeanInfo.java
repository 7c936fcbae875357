/*
 * Builds the JavaBeans introspection metadata for the ShellBrowserWindow bean, so bean tools see
 * its properties, its callable methods and the two ActiveX event sets it fires. The constructor
 * runs three setup steps in a fixed sequence: properties, then methods, then events. Each step
 * registers descriptors through the inherited add methods of ActiveXBeanInfo. Every step resolves
 * the classes it needs through loadClass and keeps them in static fields, so later steps and later
 * instances reuse the cached Class objects. A reflective failure inside a step is printed and
 * rethrown as ExceptionInInitializerError, so a mismatch between a descriptor here and the bean's
 * real signatures makes the whole BeanInfo fail to construct.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXBeanInfo;
import com.gensym.com.ActiveXEventSetDescriptor;
import com.gensym.com.Guid;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Extends ActiveXBeanInfo, whose addPropertyDescriptor, addMethodDescriptor and
 * addEventSetDescriptor receive every descriptor built below; this class keeps no instance fields
 * of its own, only the static Class caches at the end.
 */
public class ShellBrowserWindowBeanInfo extends ActiveXBeanInfo{
   /* To persist this BeanInfo, simply compile it and put resulting class file such that 
    * it is on the same path as the ShellBrowserWindow class file. */
   public ShellBrowserWindowBeanInfo(){
      // The superclass is initialised before the setup calls, since they add descriptors to it.
      // The three steps run in this order and stop at the first failure: if setup_properties
      // throws, no method or event descriptors are registered and the constructor itself throws.
      super();
      setup_properties();
      setup_methods();
      setup_events();
   }
      
   /**
    * Registers one PropertyDescriptor per bean property and names the getter and setter explicitly
    * instead of relying on naming conventions. Passing null as the write method name makes a
    * property read-only, as for axApplication, axBusy or axReadyState. The java.beans constructor
    * checks that the named methods exist on the bean class and throws IntrospectionException if
    * they don't, which lands in the catch below.
    */
   private void setup_properties() throws ExceptionInInitializerError {
      try{
         // Reads the cached bean class, or loads and caches it on first use; the same expression
         // appears in each setup step, so none of them depends on another having filled the field
         // first.
         Class beanClass = 
            (shellBrowserWindowClass != null) ? shellBrowserWindowClass : 
                (shellBrowserWindowClass = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellBrowserWindow"));      
         // One variable is reused for every descriptor; each descriptor is passed to
         // addPropertyDescriptor before the variable is reassigned.
         PropertyDescriptor descriptor;
         // background and activateOnLoad carry no ax prefix, unlike all the remaining properties,
         // which map to the getAx and setAx accessors on the bean.
         descriptor = new PropertyDescriptor("background",beanClass,"getBackground","setBackground");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("activateOnLoad",beanClass,"getActivateOnLoad","setActivateOnLoad");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axApplication",beanClass,"getAxApplication",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axParent",beanClass,"getAxParent",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axContainer",beanClass,"getAxContainer",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axDocument",beanClass,"getAxDocument",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axTopLevelContainer",beanClass,"getAxTopLevelContainer",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axType",beanClass,"getAxType",null);
         addPropertyDescriptor(descriptor);
         // axLeft, axTop, axWidth and axHeight are read-write; setup_methods looks up their
         // setters with an int parameter, so that step only succeeds if the bean declares these
         // setters with int.
         descriptor = new PropertyDescriptor("axLeft",beanClass,"getAxLeft","setAxLeft");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axTop",beanClass,"getAxTop","setAxTop");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axWidth",beanClass,"getAxWidth","setAxWidth");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axHeight",beanClass,"getAxHeight","setAxHeight");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axLocationName",beanClass,"getAxLocationName",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axLocationURL",beanClass,"getAxLocationURL",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axBusy",beanClass,"getAxBusy",null);
         addPropertyDescriptor(descriptor);
         // axName through axPath expose only getters, so tools treat them as read-only.
         descriptor = new PropertyDescriptor("axName",beanClass,"getAxName",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axHWND",beanClass,"getAxHWND",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axFullName",beanClass,"getAxFullName",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axPath",beanClass,"getAxPath",null);
         addPropertyDescriptor(descriptor);
         // From axVisible onward every property gets a setter except axReadyState, which stays
         // read-only.
         descriptor = new PropertyDescriptor("axVisible",beanClass,"getAxVisible","setAxVisible");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axStatusBar",beanClass,"getAxStatusBar","setAxStatusBar");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axStatusText",beanClass,"getAxStatusText","setAxStatusText");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axToolBar",beanClass,"getAxToolBar","setAxToolBar");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axMenuBar",beanClass,"getAxMenuBar","setAxMenuBar");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axFullScreen",beanClass,"getAxFullScreen","setAxFullScreen");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axReadyState",beanClass,"getAxReadyState",null);
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axOffline",beanClass,"getAxOffline","setAxOffline");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axSilent",beanClass,"getAxSilent","setAxSilent");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axRegisterAsBrowser",beanClass,"getAxRegisterAsBrowser","setAxRegisterAsBrowser");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axRegisterAsDropTarget",beanClass,"getAxRegisterAsDropTarget","setAxRegisterAsDropTarget");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axTheaterMode",beanClass,"getAxTheaterMode","setAxTheaterMode");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axAddressBar",beanClass,"getAxAddressBar","setAxAddressBar");
         addPropertyDescriptor(descriptor);
         descriptor = new PropertyDescriptor("axResizable",beanClass,"getAxResizable","setAxResizable");
         addPropertyDescriptor(descriptor);
      }
      catch (Exception e){
         // Any exception here, such as IntrospectionException from a misspelled accessor name, is
         // printed and converted to an Error. Only its toString text is carried into
         // ExceptionInInitializerError, so the printed trace is the only place the full stack
         // appears. An Error thrown by loadClass is not an Exception and bypasses this handler
         // entirely.
         e.printStackTrace();
         throw new ExceptionInInitializerError(e.toString());
      }
   }
   
	/**
	 * Registers a MethodDescriptor for each public bean method that tools should be able to call,
	 * resolving each one through getMethod. getMethod matches parameter types exactly, so each
	 * Class array must mirror the bean's declaration, primitives included; int.class and Integer
	 * do not match each other. Overloads are registered separately, one descriptor per arity.
	 */
	private void setup_methods() throws ExceptionInInitializerError {
		try{
			// Usually finds the field already set by setup_properties, since the constructor runs
			// that step first; the fallback load keeps this step working when called on its own.
			Class beanClass = 
				(shellBrowserWindowClass != null) ? shellBrowserWindowClass : 
					(shellBrowserWindowClass = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellBrowserWindow"));      
			MethodDescriptor descriptor;
			// The first seven descriptors, QueryInterface through Invoke, are flagged expert. In
			// java.beans this marks them for advanced users, so builder tools may hide them in
			// their normal view; the browser methods after them stay unflagged. Each repeated
			// Object parameter reuses the one cached objectClass.
			descriptor = new MethodDescriptor(beanClass.getMethod("QueryInterface",new Class[]{(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")),(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))}));
			descriptor.setExpert(true);
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("AddRef",new Class[]{}));
			descriptor.setExpert(true);
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Release",new Class[]{}));
			descriptor.setExpert(true);
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("GetTypeInfoCount",new Class[]{(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))}));
			descriptor.setExpert(true);
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("GetTypeInfo",new Class[]{int.class,int.class,(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))}));
			descriptor.setExpert(true);
			addMethodDescriptor(descriptor);
			// GetIDsOfNames mixes cached reference types with int primitives and ends in
			// IntRefParameter; the order of this array must match the bean's parameter order
			// exactly.
			descriptor = new MethodDescriptor(beanClass.getMethod("GetIDsOfNames",new Class[]{(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")),(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")),int.class,int.class,(intRefParameterClass != null) ? intRefParameterClass : (intRefParameterClass = loadClass("com.gensym.com.IntRefParameter"))}));
			descriptor.setExpert(true);
			addMethodDescriptor(descriptor);
			// Invoke takes eight parameters in the order int, Object, int, short, Object,
			// VariantRefParameter, Object, Object. The short.class slot matters: an int there
			// would make getMethod throw NoSuchMethodException.
			descriptor = new MethodDescriptor(beanClass.getMethod("Invoke",new Class[]{int.class,(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")),int.class,short.class,(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")),(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))}));
			descriptor.setExpert(true);
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("GoBack",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("GoForward",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("GoHome",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("GoSearch",new Class[]{}));
			addMethodDescriptor(descriptor);
			// Navigate is registered five times, a String followed by zero to four
			// VariantRefParameter arguments, so every arity from one to five parameters is visible
			// to tools. Removing any of these overloads from the bean makes this whole step fail,
			// not just its own entry.
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Refresh",new Class[]{}));
			addMethodDescriptor(descriptor);
			// Refresh2 appears in two arities, with no arguments and with one VariantRefParameter.
			descriptor = new MethodDescriptor(beanClass.getMethod("Refresh2",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Refresh2",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Stop",new Class[]{}));
			addMethodDescriptor(descriptor);
			// The property accessors are registered here as plain methods as well, so they show up
			// both as properties and in the method list.
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxApplication",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxParent",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxContainer",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxDocument",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxTopLevelContainer",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxType",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxLeft",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxLeft",new Class[]{int.class})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxTop",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxTop",new Class[]{int.class})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxWidth",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxWidth",new Class[]{int.class})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxHeight",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxHeight",new Class[]{int.class})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxLocationName",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxLocationURL",new Class[]{})); 
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxBusy",new Class[]{})); 
			addMethodDescriptor(descriptor);
			// Quit, ClientToWindow, PutProperty and GetProperty sit between the accessors.
			// PutProperty is the only entry that takes a Variant rather than a
			// VariantRefParameter, and it loads that type through the separate variantClass cache.
			descriptor = new MethodDescriptor(beanClass.getMethod("Quit",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("ClientToWindow",new Class[]{(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")),(objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("PutProperty",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),(variantClass != null) ? variantClass : (variantClass = loadClass("com.gensym.com.Variant"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("GetProperty",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxName",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxHWND",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxFullName",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxPath",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxVisible",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxVisible",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxStatusBar",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxStatusBar",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxStatusText",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxStatusText",new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxToolBar",new Class[]{}));
			addMethodDescriptor(descriptor);
			// setAxToolBar is looked up with an int parameter, while the neighbouring bar setters
			// take boolean; getMethod finds it only if the bean declares it with int.
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxToolBar",new Class[]{int.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxMenuBar",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxMenuBar",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxFullScreen",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxFullScreen",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			// Navigate2 mirrors the five arities of Navigate, but its first parameter is a
			// VariantRefParameter where Navigate takes a String.
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate2",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate2",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate2",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate2",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("Navigate2",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("QueryStatusWB",new Class[]{int.class}));
			addMethodDescriptor(descriptor);
			// ExecWB always takes two leading ints and is registered with zero, one or two
			// trailing VariantRefParameter arguments; ShowBrowserBar below follows the same
			// pattern with one to three VariantRefParameter arguments.
			descriptor = new MethodDescriptor(beanClass.getMethod("ExecWB",new Class[]{int.class,int.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("ExecWB",new Class[]{int.class,int.class,(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("ExecWB",new Class[]{int.class,int.class,(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("ShowBrowserBar",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("ShowBrowserBar",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("ShowBrowserBar",new Class[]{(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter")),(variantRefParameterClass != null) ? variantRefParameterClass : (variantRefParameterClass = loadClass("com.gensym.com.VariantRefParameter"))}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxReadyState",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxOffline",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxOffline",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxSilent",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxSilent",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxRegisterAsBrowser",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxRegisterAsBrowser",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxRegisterAsDropTarget",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxRegisterAsDropTarget",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxTheaterMode",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxTheaterMode",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxAddressBar",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxAddressBar",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("getAxResizable",new Class[]{}));
			addMethodDescriptor(descriptor);
			descriptor = new MethodDescriptor(beanClass.getMethod("setAxResizable",new Class[]{boolean.class}));
			addMethodDescriptor(descriptor);
		}
		catch (Exception e){
			// As in setup_properties, a NoSuchMethodException from getMethod, or a
			// RuntimeException such as SecurityException, is printed and then rethrown as an Error
			// that carries only the message text.
			e.printStackTrace();
			throw new ExceptionInInitializerError(e.toString());
		}
	}
   
  
  // Event descriptors for 
  //    <p>Event Set: DWebBrowserEvents2</p>
  //    		<p>Ole type: [uuid({34A715A0-6587-11D0-924A-0020AFC7AC4D})]</p>
  //    		<p>Corresponding listener: DWebBrowserEvents2Listener</p>
  //    		<p>Listener add method: addDWebBrowserEvents2Listener</p>
  //    		<p>Listener remove method: removeDWebBrowserEvents2Listener</p>
  //    	<p>Event Set: DWebBrowserEvents</p>
  //    		<p>Ole type: [uuid({EAB22AC2-30C1-11CF-A7EB-0000C05BAE0B})]</p>
  //    		<p>Corresponding listener: DWebBrowserEventsListener</p>
  //    		<p>Listener add method: addDWebBrowserEventsListener</p>
  //    		<p>Listener remove method: removeDWebBrowserEventsListener</p>
  private void setup_events()throws ExceptionInInitializerError{
    // Builds one ActiveXEventSetDescriptor for each event interface listed in the comment above.
    // Each descriptor ties the bean class to a listener interface, its event method names, one int
    // code per name, and the add and remove listener methods on the bean.
    try{
      Class beanClass = 
      (shellBrowserWindowClass != null) ? shellBrowserWindowClass : 
      (shellBrowserWindowClass = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellBrowserWindow"));
      // The listener interface is loaded by its fully qualified name; if it is not on the class
      // path, loadClass throws NoClassDefFoundError, which escapes the Exception handler below.
      Class listenerClass = (dWebBrowserEvents2ListenerClass != null) ? dWebBrowserEvents2ListenerClass : (dWebBrowserEvents2ListenerClass = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Listener"));
      // The Guid arguments spell out the uuid quoted in the comment above, split into a 32-bit
      // field, two 16-bit fields and eight single bytes passed as shorts. The name array and the
      // int array hold eighteen entries each, and the same index pairs a name with a code; for
      // example, index 0 pairs StatusTextChange with 0x66. Keep both arrays the same length and in
      // the same order when adding an event.
      ActiveXEventSetDescriptor setDescriptor = new ActiveXEventSetDescriptor(beanClass,
                                                          new Guid(0x34a715a0,0x6587,0x11d0,(short)0x92,(short)0x4a,(short)0x00,(short)0x20,(short)0xaf,(short)0xc7,(short)0xac,(short)0x4d),
                                                          "DWebBrowserEvents2",
                                                          listenerClass,
                                                          new String[]{"StatusTextChange","ProgressChange","CommandStateChange","DownloadBegin","DownloadComplete",
                                                            "TitleChange","PropertyChange","BeforeNavigate2","NewWindow2","NavigateComplete2","DocumentComplete","OnQuit",
                                                            "OnVisible","OnToolBar","OnMenuBar","OnStatusBar","OnFullScreen","OnTheaterMode"},
                                                          new int[]{0x66,0x6c,0x69,0x6a,0x68,0x71,0x70,0xfa,0xfb,0xfc,0x103,0xfd,0xfe,0xff,0x100,0x101,0x102,0x104},
                                                          "addDWebBrowserEvents2Listener","removeDWebBrowserEvents2Listener");
      addEventSetDescriptor(setDescriptor);
      // The same local variables are reused for the second set; the first descriptor has already
      // been passed to addEventSetDescriptor before they are overwritten.
      listenerClass = (dWebBrowserEventsListenerClass != null) ? dWebBrowserEventsListenerClass : (dWebBrowserEventsListenerClass = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsListener"));
      // This set lists seventeen names against seventeen codes. The seven event names it shares
      // with DWebBrowserEvents2 carry the same codes in both sets: StatusTextChange,
      // ProgressChange, CommandStateChange, DownloadBegin, DownloadComplete, TitleChange and
      // PropertyChange. For example, TitleChange is 0x71 in each.
      setDescriptor = new ActiveXEventSetDescriptor(beanClass,
														  new Guid(0xeab22ac2,0x30c1,0x11cf,(short)0xa7,(short)0xeb,(short)0x00,(short)0x00,(short)0xc0,(short)0x5b,(short)0xae,(short)0x0b),
														  "DWebBrowserEvents",
														  listenerClass,
														  new String[]{"BeforeNavigate","NavigateComplete","StatusTextChange","ProgressChange","DownloadComplete","CommandStateChange",
															"DownloadBegin","NewWindow","TitleChange","FrameBeforeNavigate","FrameNavigateComplete",
															"FrameNewWindow","Quit","WindowMove","WindowResize","WindowActivate","PropertyChange"},
														  new int[]{0x64,0x65,0x66,0x6c,0x68,0x69,0x6a,0x6b,0x71,0xc8,0xc9,0xcc,0x67,0x6d,0x6e,0x6f,0x70},
														  "addDWebBrowserEventsListener","removeDWebBrowserEventsListener"); 
	  // Both sets are registered on the same bean, so tools see two independent listener types,
	  // each with its own add and remove methods.
	  addEventSetDescriptor(setDescriptor);  
    }
    catch (Exception exception){
      // Same handling as the other steps: print the trace, then rethrow as
      // ExceptionInInitializerError carrying only the exception text.
      exception.printStackTrace();
      throw new ExceptionInInitializerError(exception.toString());
    }
  }
  
  /**
   * Lazily filled caches of Class objects, shared by every instance of this BeanInfo; each starts
   * null and is assigned the first time a setup step needs it, through the ternary pattern used
   * above.
   */
  static Class shellBrowserWindowClass;
  /**
   * Serves every java.lang.Object parameter slot in the method signatures, so one load covers all
   * of them.
   */
  static Class objectClass;
  /**
   * Only the last parameter of GetIDsOfNames needs this type.
   */
  static Class intRefParameterClass;
  /**
   * The most reused cache: Invoke and the optional trailing arguments of Navigate, Navigate2,
   * ExecWB, ShowBrowserBar and Refresh2 all resolve through it.
   */
  static Class variantRefParameterClass;
  /**
   * Used for the String parameters of Navigate, setAxStatusText, PutProperty and GetProperty.
   */
  static Class stringClass;
  /**
   * Needed only by PutProperty.
   */
  static Class variantClass;
  //Event Listener stuff  
  static Class dWebBrowserEvents2ListenerClass;
  static Class dWebBrowserEventsListenerClass;

  
  /**
   * Resolves a class by name with Class.forName, which uses the defining loader of this class and
   * initialises the class it loads. A missing class becomes NoClassDefFoundError instead of a
   * checked exception, so callers need no throws clause. Because it is an Error, it also passes
   * through the catch blocks in the setup steps instead of becoming ExceptionInInitializerError.
   */
  static Class loadClass(String className){
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException classnotfoundexception) {
		// Only the message survives; the ClassNotFoundException is not attached as a cause.
		throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	} 
  }


}
