package com.lanvebex.catweb.tree.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
  * <b>Should be used as a bean (for javac compilation).</b> <p>
  * TreeBean Descriptor used when the TreeBean is used as a Bean.
  */
public class TreeBeanBeanInfo extends SimpleBeanInfo 
{
  /**
    * Returns the Descriptor of Events.
    * @return The Descriptor of Events.
    */
	public EventSetDescriptor[] getEventSetDescriptors() {
	
		try {
		
			// The event set declares ItemListener with itemStateChanged. TreeBean accepts item
			// listeners but never stores or notifies them, so a builder that wires this event gets
			// no callbacks.
			Class l = getClass("com.lanvebex.catweb.tree.view.TreeBean");
			Class t = getClass("java.awt.event.ItemListener");
			EventSetDescriptor desc = 
				new EventSetDescriptor(l, "Item",t, "itemStateChanged");
				
			desc.setDisplayName("Tree Items selection");
			EventSetDescriptor result[] = {desc};
			return result;
		} 
		catch (IntrospectionException ex) {
			// An introspection failure is turned into an Error, so callers get no checked
			// exception.
			throw new Error(ex.toString());
		}
	}
	
	/**
	 * Returns the descriptor of properties.
	 * @return The descriptor of properties.
	 */	
	public PropertyDescriptor[] getPropertyDescriptors() {
	  PropertyDescriptor p;
		try {
			Class tc = getClass("com.lanvebex.catweb.tree.view.TreeBean");
			// The only exposed property is "tree", which is resolved through getTree and setTree
			// on TreeBean.
			p = new PropertyDescriptor("tree", tc);
			PropertyDescriptor result[] = {p};
			return result;
		} 
		catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}
	
  /**
   * Returns the class from the name.
   * @param name the name of the class we want to return.
   * @return the class.
   */
	public Class getClass(String name) {
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex){
			// A missing class is raised as NoClassDefFoundError, which is unchecked, so both
			// descriptor methods fail hard when the name is wrong.
			throw new NoClassDefFoundError(ex.getMessage());
		} 
	}
}
