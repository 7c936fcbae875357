/*
 * Describes FileTreeView to JavaBeans introspection. It exposes one event set, two properties and
 * one method. Classes are loaded by name through the local getClass helper. Any introspection
 * failure is rethrown as an Error.
 */
package com.lanvebex.catweb.base.catlet.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class FileTreeViewBeanInfo extends SimpleBeanInfo {
	
	public FileTreeViewBeanInfo(){
	}
	
	public EventSetDescriptor[] getEventSetDescriptors(){

		try{
			Class item = getClass("com.lanvebex.catweb.base.catlet.view.FileTreeView");
			Class leavesList = getClass("java.awt.event.ItemListener");

			// Introspection resolves this through addItemListener and removeItemListener, which
			// FileTreeView inherits, and the listener method itemStateChanged.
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

			// These resolve to getTree/setTree from the parent view and getRootValue/setRootValue
			// in FileTreeView.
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

			// getMethod finds public methods declared in FileTreeView or inherited by it, and
			// any exception from the lookup is rethrown as an Error. The view has no
			// refresh(Model) method, so only getGUI is described.
			Method getGUI =    item.getMethod("getGUI", new Class[] {});

			MethodDescriptor getGUIMethod = new MethodDescriptor(getGUI);
			
			return new MethodDescriptor[] {getGUIMethod};
		} catch (Exception exception) {
			throw new Error(exception.toString());
		}
	}

	/**
	 * Loads a class by full name. A missing class becomes a NoClassDefFoundError, so callers need
	 * not catch ClassNotFoundException.
	 */
	public Class getClass(String className){
		try{
			return Class.forName(className);
		}catch (ClassNotFoundException exception){
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
