package com.lanvebex.catweb.base.catlet.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Bean description for FileTreeView exposing one item event set, the tree and rootValue properties
 * and the refresh and getGUI methods.
 */
public class FileTreeViewBeanInfo extends SimpleBeanInfo {
	
	public FileTreeViewBeanInfo(){
	}
	
	public EventSetDescriptor[] getEventSetDescriptors(){

		try{
			Class item = getClass("com.lanvebex.catweb.base.catlet.view.FileTreeView");
			Class leavesList = getClass("java.awt.event.ItemListener");

			// The event set is named "Item" and bound to ItemListener.itemStateChanged, which
			// TreeView registers through its add and remove methods that do nothing.
			EventSetDescriptor eles = new EventSetDescriptor(item, "Item", leavesList, "itemStateChanged");
			eles.setDisplayName("Tree Items selection");
			return new EventSetDescriptor[] { eles };

		} catch (IntrospectionException exception) {
		     throw new Error(exception.toString());
		}
	}
	
	public PropertyDescriptor[] getPropertyDescriptors(){

		try{
			Class item = getClass("com.lanvebex.catweb.base.catlet.view.FileTreeView");

			PropertyDescriptor anyTextProp = new PropertyDescriptor("tree",item);
			PropertyDescriptor anyIntProp = new PropertyDescriptor("rootValue",item);

			return new PropertyDescriptor[] { anyTextProp, anyIntProp };

		} catch (IntrospectionException exception) {
		     throw new Error(exception.toString());
		}
	}

	public MethodDescriptor[] getMethodDescriptors(){

		try{
			Class item = getClass("com.lanvebex.catweb.base.catlet.view.FileTreeView");
			Class model = getClass("com.lanvebex.catweb.base.catlet.model.Model");

			// getDeclaredMethod only finds methods declared in FileTreeView itself, so an
			// inherited refresh or getGUI makes this throw, and any such exception is rethrown as
			// an Error.
			Method refresh =    item.getDeclaredMethod("refresh", new Class[] {model});
			Method getGUI =    item.getDeclaredMethod("getGUI", new Class[] {});

			MethodDescriptor refreshMethod = new MethodDescriptor(refresh);
			MethodDescriptor getGUIMethod = new MethodDescriptor(getGUI);
			
			return new MethodDescriptor[] {refreshMethod,getGUIMethod};
		} catch (Exception exception) {
			throw new Error(exception.toString());
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError so callers need not handle the checked
	 * exception.
	 */
	public Class getClass(String className){
		try{
			return Class.forName(className);
		}catch (ClassNotFoundException exception){
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
