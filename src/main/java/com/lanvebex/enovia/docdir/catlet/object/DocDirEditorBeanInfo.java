/*
 * Bean metadata for DocDirEditor that loads the class by name and describes a single hidden
 * "shell" property backed by getShell and setShell. If the class fails to load, beanClass stays
 * null and only the message is printed.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DocDirEditorBeanInfo extends SimpleBeanInfo
{
	private Class beanClass;

	public DocDirEditorBeanInfo()
	{
	    try
	    {
	      beanClass = Class.forName("com.lanvebex.enovia.docdir.catlet.object.DocDirEditor");
	    }
	    catch(Exception e){System.out.println(e.getMessage());}
     	
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
      	PropertyDescriptor defShell=null;
		try
		{
			defShell =  new PropertyDescriptor("shell", beanClass, "getShell", "setShell");
			defShell.setHidden(true);

		}
		catch(IntrospectionException e)
		{
			throw new Error(e.toString());
		}
    	PropertyDescriptor[] pds = {defShell};
    	return pds;
	}
}
