package com.lanvebex.catweb.tree.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** 
 * BeanInfo extends the SimpleBeanInfo class to provide additional
 * information about events that extend beyond the class definitions.
 *
 * @see TextFieldBean
 */

public class TextFieldBeanBeanInfo extends SimpleBeanInfo
{
    public TextFieldBeanBeanInfo()
    {
    }

    /**
     * This class overrides the SimpleBeanInfo method and defines
     * the event the user will see using PropertySheet.  The display
     * name, which the user will see in PropertySheet, is "New value entered".
     */

    public EventSetDescriptor[] getEventSetDescriptors()
    {
	// EventSetDescriptor derives addActionListener/removeActionListener from the "Action" name,
	// matching TextField's methods.
	final  String ACTION                = "Action";
	final  String DISPLAY_NAME          = "New value entered";
	final  String EVENT_METHOD          = "actionPerformed";

	try {
	    Class   cls = getClass("com.lanvebex.catweb.tree.view.TextFieldBean");
	    Class   lcls = getClass("java.awt.event.ActionListener");

	    // Exposes only the action event set, with actionPerformed as its single listener method.
	    EventSetDescriptor action = new EventSetDescriptor(cls, ACTION, lcls, EVENT_METHOD);
	    action.setDisplayName(DISPLAY_NAME);
	    EventSetDescriptor[] rv = {action};
	    return   rv;
	} catch (IntrospectionException  e) {
	    // Introspection failure is turned into an Error, so a broken descriptor stops the builder
	    // instead of being ignored.
	    throw   new Error(e.toString());
	}
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
	final  String VALUE       = "value";

	try {
	    Class   cls = getClass("com.lanvebex.catweb.tree.view.TextFieldBean");
	    // Needs getValue and setValue on TextFieldBean; the property is bound through its own
	    // PropertyChangeSupport.
	    PropertyDescriptor surname = new PropertyDescriptor(VALUE, cls);

	    PropertyDescriptor[]    rv = {surname};
	    return  rv;
	} catch (IntrospectionException e) {
	    throw new Error(e.toString());
	}
    }

    /**
     * Public and named like Object.getClass() but takes a String, so it overloads rather than
     * overrides.
     */
    public Class getClass(String s) {
	Class c;
	try {
	    c = Class.forName(s);
	} catch (ClassNotFoundException e) {
	    // Rethrown as an unchecked Error because the BeanInfo methods cannot declare
	    // ClassNotFoundException.
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return c;
    }   
}
