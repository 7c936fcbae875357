package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class PlugInCGRBeanInfo extends SimpleVpmEditorBeanInfo 
{
  /**
   * constructor
   */
  public PlugInCGRBeanInfo() 
  {
    TraceInteroperability.println("public PlugInCGRBeanInfo()");
    try 
    {
      beanClass = Class.forName("com.lanvebex.vpm.editor.PlugInCGR");
    } catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }
  
  /**
	 * Return the property descriptors.
	 * Control the hidden status of the 'shell', 'option', 'identification' and 'name' properties
	 * @return the property descriptors of this bean
   */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		TraceInteroperability.println("public PlugInCGRBeanInfo.getPropertyDescriptors()");
     //get the name of the class attached to the current context.
     Class currentCatlet = ApplicationController.getInstance().getActiveCATlet().getClass();
     String value = currentCatlet.getName();
     int index = value.indexOf("VpmApplicationCATlet");
     // Any CATlet class whose name contains VpmApplicationCATlet gets the inherited descriptors.
     // Every other CATlet gets the four hidden properties.
     if(  index != -1 )
     {//use the inherited descriptors
       return super.getPropertyDescriptors();
     }
     else
     {
	try 
	{    
		PropertyDescriptor result1 = new PropertyDescriptor("shell",beanClass,"getShell","setShell");
		result1.setHidden( true);
		PropertyDescriptor result2 = new PropertyDescriptor("name",beanClass,"getName","setName");
		result2.setHidden( true);
		PropertyDescriptor result3 = new PropertyDescriptor("option",beanClass,"getOption","setOption");
		result3.setHidden( true);
		PropertyDescriptor result4 = new PropertyDescriptor("identification",beanClass,"getIdentification","setIdentification");
		result4.setHidden( true);
		PropertyDescriptor setData[] = new PropertyDescriptor[] { result1,result2,result3,result4 };
		return setData; 
	}
	catch( IntrospectionException ex) 
	{
		// An IntrospectionException is rethrown as an Error.
		throw new Error( ex.toString() );
	}
     }	        
	}
}
