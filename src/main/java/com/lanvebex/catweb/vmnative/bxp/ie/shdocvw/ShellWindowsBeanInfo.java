/*
 * Describes the ShellWindows COM wrapper to JavaBeans introspection, covering three properties,
 * its COM methods and one event set. The constructor runs three setup steps. Each step builds
 * java.beans descriptors by reflective lookup on ShellWindows and passes them to the inherited add
 * methods. Class objects are resolved by name through classForName and cached in static fields
 * that all three steps and every instance share. A failed lookup makes construction fail as a
 * whole, rather than return a bean info that lacks a descriptor.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXBeanInfo;
import com.gensym.com.ActiveXEventSetDescriptor;
import com.gensym.com.Guid;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/*
 * Java Bean Information
 */
public class ShellWindowsBeanInfo extends ActiveXBeanInfo
{
	// Constructor
	public ShellWindowsBeanInfo()
	{
		// Properties come first, then methods, then events. Each step fills the null-checked
		// caches itself, so the order does not matter for caching. An exception thrown in an
		// earlier step stops the later steps from running at all.
		setup_properties();
		setup_methods();
		setup_events();
	}

	/**
	 * Each descriptor names its read and write methods explicitly. java.beans checks that they
	 * exist on ShellWindows with compatible types and throws IntrospectionException if not. The
	 * catch below turns that into an ExceptionInInitializerError.
	 */
	private void setup_properties() throws ExceptionInInitializerError
	{
		try 
		{

			{
				// This class argument uses the lazy-cache expression repeated throughout the file.
				// The first use loads ShellWindows by name and stores it in shellWindowsClass, and
				// every later use just reads the field.
				PropertyDescriptor background = new PropertyDescriptor("background",
					shellWindowsClass == null ?
					(shellWindowsClass =
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass,
					"getBackground",
					"setBackground");
				addPropertyDescriptor(background);
			}

			{
				PropertyDescriptor activateOnLoad = new PropertyDescriptor("activateOnLoad",
						shellWindowsClass == null ?
						(shellWindowsClass =
						classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass,
						"getActivateOnLoad",
						"setActivateOnLoad");
				addPropertyDescriptor(activateOnLoad);
			}

			{
				// Passing null as the write method name makes axCount read-only, so only
				// getAxCount is looked up.
				PropertyDescriptor axCount = new PropertyDescriptor("axCount",
						shellWindowsClass == null ?
						(shellWindowsClass =
						classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass,
						"getAxCount",
						null);
				addPropertyDescriptor(axCount);
			}


		}catch (Exception ex){
			// The Exception is printed and then rethrown as ExceptionInInitializerError carrying
			// only its text, so the original stack trace appears only in this printed output. A
			// NoClassDefFoundError from classForName is an Error, not an Exception, so it passes
			// through this catch unchanged.
			ex.printStackTrace();
			throw new ExceptionInInitializerError(ex.toString());
		}
	}

	// Registers the COM methods; IDispatch ones are expert, internal ones hidden
	private void setup_methods() throws ExceptionInInitializerError
	{
		try {

			{
				// getMethod matches public methods by exact parameter types, so this array must
				// mirror the ShellWindows signature, here two Object parameters. Any mismatch
				// raises NoSuchMethodException, which the catch at the end of the method handles.
				MethodDescriptor queryInterface = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass)  .getMethod("QueryInterface", new Class[]{
				objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass, 
			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass 
			}));
				queryInterface.setExpert(true);
				addMethodDescriptor(queryInterface);
			}

			{
				MethodDescriptor addRef = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass =
				classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("AddRef", new Class[]{
			}));
				addRef.setExpert(true);
				addMethodDescriptor(addRef);
			}

			{
				MethodDescriptor release = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass =
				classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("Release", new Class[]{
			}));
				release.setExpert(true);
				addMethodDescriptor(release);
			}

			{
				MethodDescriptor getTypeInfoCount = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass =
				classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("GetTypeInfoCount", new Class[]{
			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass 
			}));
				getTypeInfoCount.setExpert(true);
				addMethodDescriptor(getTypeInfoCount);
			}

			{
				MethodDescriptor getTypeInfo = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
				classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("GetTypeInfo", new Class[]{
			    int.class, 			    			    int.class, 			    			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass 
			}));
				getTypeInfo.setExpert(true);
				addMethodDescriptor(getTypeInfo);
			}

			{
				MethodDescriptor getIDsOfNames = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					  classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("GetIDsOfNames", new Class[]{
				objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass, 
			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass, 
			    int.class, 			    			    int.class, 			    			    intRefParameterClass == null ? (intRefParameterClass = classForName("com.gensym.com.IntRefParameter")):intRefParameterClass 
			}));
				getIDsOfNames.setExpert(true);
				addMethodDescriptor(getIDsOfNames);
			}

			{
				// Invoke's type array holds eight entries: int, Object, int, short, Object,
				// VariantRefParameter, Object, Object. The trailing comma adds no element.
				MethodDescriptor invoke = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("Invoke", new Class[]{
			    int.class, 			    			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass, 
			    int.class, 			    			    short.class, 			    			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass, 
			    variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")):variantRefParameterClass, 
			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass, 
			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass, 
			}));
				invoke.setExpert(true);
				addMethodDescriptor(invoke);
			}

			{	
				// getAxCount is already the read method of the axCount property. Here it is
				// registered again as a method with neither the expert nor the hidden flag set, so
				// tools list it among the ordinary methods.
				MethodDescriptor axCount = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("getAxCount", new Class[]{
			}));
				addMethodDescriptor(axCount);
			}

			{						
				// Item is overloaded. This descriptor binds the no-argument form, and the next
				// block binds the form that takes a Variant. The result is two separate
				// descriptors sharing one name, each resolved by its own parameter list.
				MethodDescriptor item = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("Item", new Class[]{
			}));
				addMethodDescriptor(item);
			}

			{						
				MethodDescriptor item = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass =
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("Item", new Class[]{
			    variantClass == null ? (variantClass = classForName("com.gensym.com.Variant")):variantClass 
			}));
				addMethodDescriptor(item);
			}

			{						
				MethodDescriptor _NewEnum = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("_NewEnum", new Class[]{
			}));
				addMethodDescriptor(_NewEnum);
			}

			{						
				// As with Invoke, the trailing comma after IntRefParameter adds no entry, so
				// Register is looked up with four parameter types.
				MethodDescriptor register = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("Register", new Class[]{
			    activeXDispatchableClass == null ? (activeXDispatchableClass = classForName("com.gensym.com.ActiveXDispatchable")):activeXDispatchableClass, 
			    int.class, 			    			    int.class, 			    			    intRefParameterClass == null ? (intRefParameterClass = classForName("com.gensym.com.IntRefParameter")):intRefParameterClass,
			}));
				register.setHidden(true);
				addMethodDescriptor(register);
			}

			{						
				MethodDescriptor registerPending = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("RegisterPending", new Class[]{
			    int.class, 			    			    variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")):variantRefParameterClass, 
			    variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")):variantRefParameterClass, 
			    int.class, 			    			    intRefParameterClass == null ? (intRefParameterClass = classForName("com.gensym.com.IntRefParameter")):intRefParameterClass 
			}));
				registerPending.setHidden(true);
				addMethodDescriptor(registerPending);
			}

			{						
				MethodDescriptor revoke = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
				 classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("Revoke", new Class[]{
			    int.class 			    		}));
				revoke.setHidden(true);
				addMethodDescriptor(revoke);
			}

			{						
				MethodDescriptor onNavigate = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("OnNavigate", new Class[]{
			    int.class, 			    			    variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")):variantRefParameterClass
			}));
				onNavigate.setHidden(true);
				addMethodDescriptor(onNavigate);
			}

			{						
				MethodDescriptor onActivated = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("OnActivated", new Class[]{
			    int.class, 			    			    boolean.class			}));
				onActivated.setHidden(true);
				addMethodDescriptor(onActivated);
			}

			{						
				// FindWindow's parameter order must match exactly: two VariantRefParameter, an
				// int, an IntRefParameter, then a final int. Swapping any two makes getMethod
				// fail.
				MethodDescriptor findWindow = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("FindWindow", new Class[]{
			    variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")):variantRefParameterClass, 
			    variantRefParameterClass == null ? (variantRefParameterClass = classForName("com.gensym.com.VariantRefParameter")):variantRefParameterClass, 
			    int.class, 			    			    intRefParameterClass == null ? (intRefParameterClass = classForName("com.gensym.com.IntRefParameter")):intRefParameterClass, 
			    int.class 			}));
				findWindow.setHidden(true);
				addMethodDescriptor(findWindow);
			}

			{						
				MethodDescriptor onCreated = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("OnCreated", new Class[]{
			    int.class, 			    			    objectClass == null ? (objectClass = classForName("java.lang.Object")):objectClass
			}));
				onCreated.setHidden(true);
				addMethodDescriptor(onCreated);
			}

			{						
				MethodDescriptor processAttachDetach = new MethodDescriptor((shellWindowsClass == null ? (shellWindowsClass = 
					classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass).getMethod("ProcessAttachDetach", new Class[]{
			    boolean.class 			}));
				processAttachDetach.setHidden(true);
				addMethodDescriptor(processAttachDetach);
			}
		}catch (Exception ex){
				ex.printStackTrace();
				// Descriptors added before the failing lookup stay on this instance, but the
				// thrown error stops the constructor, so the partly filled object is not returned
				// to the caller.
				throw new ExceptionInInitializerError(ex.toString());
			}
	}

	// Registers the DShellWindowsEvents event set
	private void setup_events() throws ExceptionInInitializerError
	{
		try {

			{
				// The event set ties ShellWindows to DShellWindowsEventsListener and to the add
				// and remove listener method names given below. The Guid receives its identifier
				// as three leading values followed by eight values cast to short, and it is passed
				// exactly as written.
				ActiveXEventSetDescriptor dShellWindowsEvents = new ActiveXEventSetDescriptor(shellWindowsClass == null ? (shellWindowsClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindows")):shellWindowsClass , 
						new Guid(0xfe4106e0, 0x399a, 0x11d0, (short)0xa4, (short)0x8c, (short)0x00, (short)0xa0, (short)0xc9, (short)0x0a, (short)0x8f, (short)0x39),
				"DShellWindowsEvents",
				dShellWindowsEventsListenerClass == null ? (dShellWindowsEventsListenerClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DShellWindowsEventsListener")):dShellWindowsEventsListenerClass , 
				new String[] {"WindowRegistered", 	"WindowRevoked"},
				new int[] {200, 201},
				"addDShellWindowsEventsListener", 
				"removeDShellWindowsEventsListener");
				// This is the last registration. Once it returns, the constructor has added three
				// properties, the method descriptors above and this single event set.
				addEventSetDescriptor(dShellWindowsEvents);
			}

		}catch (Exception ex){
				ex.printStackTrace();
				throw new ExceptionInInitializerError(ex.toString());
			}
	}	

   
	/**
	 * Class.forName(String) loads the class through this class's own loader and initializes it.
	 * The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with the same
	 * message, so the cache expressions can call this inline without a throws clause. That error
	 * is not caught by the setup methods' catch blocks, so a missing class surfaces as
	 * NoClassDefFoundError, not as ExceptionInInitializerError.
	 */
	static Class classForName(String cls) {
		try {
			return Class.forName(cls);
		} catch (ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
		}
   
	/**
	 * These are static caches, filled on first use by whichever setup step needs them. Being
	 * static, they are shared by every ShellWindowsBeanInfo instance, so later instances skip the
	 * name lookups already done.
	 */
	static Class shellWindowsClass;
	/**
	 * objectClass caches java.lang.Object, loaded by name like the other classes here. It is the
	 * type for COM parameters declared as plain objects, such as the two QueryInterface arguments.
	 */
	static Class objectClass;
	static Class intRefParameterClass;
	static Class variantRefParameterClass;
	static Class variantClass;
	static Class activeXDispatchableClass;
	/**
	 * dShellWindowsEventsListenerClass is used only by setup_events, as the listener type of the
	 * event set.
	 */
	static Class dShellWindowsEventsListenerClass;
   

}
