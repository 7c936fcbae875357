package com.lanvebex.catweb.basev4.catlet.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
* A <code>BeanInfo</code> linked to the 
* <code>DeclarativeTreeView</code> bean.
*/
public class DeclarativeTreeViewBeanInfo
extends SimpleBeanInfo
{
	/**
	 * See interface.
	 */ 
	public EventSetDescriptor[] getEventSetDescriptors()
	{
	    try
	    {
		    // A class is looked up by name and not by a class literal, so a wrong name only shows
		    // up when introspection runs.
		    Class declarativeTreeViewClass = getClass("com.lanvebex.catweb.basev4.catlet.view.DeclarativeTreeView");
	        Class itemListenerClass = getClass("java.awt.event.ItemListener");
		
	        // The event set "Item" needs add and remove listener methods for ItemListener on the
	        // bean, or introspection fails.
	        EventSetDescriptor e = new EventSetDescriptor(declarativeTreeViewClass, "Item", 
	                                                  itemListenerClass, "itemStateChanged");
	        e.setDisplayName("Tree Items selection");

    		return new EventSetDescriptor[]{ e };
	    }
        catch(IntrospectionException e)
	    {
		    // Introspection failures are turned into an Error, so a builder tool stops at once
		    // instead of showing an incomplete bean.
		    throw new Error(e.toString());
	    }
	}
	
	/**
	 * See interface.
	 */  
	public PropertyDescriptor[] getPropertyDescriptors()
	{
	    try
	    {		
	        Class declarativeTreeViewClass = getClass("com.lanvebex.catweb.basev4.catlet.view.DeclarativeTreeView");
		
		    // The bean must expose getTree and setTree for this descriptor to build.
		    PropertyDescriptor pd = new PropertyDescriptor("tree", declarativeTreeViewClass);		
		
    		return new PropertyDescriptor[]{ pd };
	    }
        catch(IntrospectionException e)
	    {
		    throw new Error(e.toString());
	    }	
	}

	/**
 	 * See interface.
 	 */
	public MethodDescriptor[] getMethodDescriptors()
	{
		try
	    {
	        // Bean 
	        Class declarativeTreeViewClass = getClass("com.lanvebex.catweb.basev4.catlet.view.DeclarativeTreeView");
	        
		    // getMethod finds public methods declared in DeclarativeTreeView or inherited by it, and
		    // any exception from the lookup is rethrown as an Error.
		    Method metS2 = declarativeTreeViewClass.getMethod("getGUI", new Class[] {});
    		
		    MethodDescriptor  mdS2 = new MethodDescriptor(metS2);
		
    		return new MethodDescriptor[] {mdS2};
	    }
        catch(Exception e)	
	    {
		    throw new Error(e.toString());
	    } 	
	}
	
	/**
	 * Getting a class from its name.
	 * 
	 * @param name 	The class's name.
	 * 
	 * @return The class.
	 */
	public Class getClass(String name)
	{
	    Class c = null;

    	try
		{
			c = Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{	
			// A missing class becomes an Error, so callers never receive null.
			throw new NoClassDefFoundError(e.getMessage());
		}
		
		return c;
	}
}
