package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

//
// The CreateProtocolCommandBeanInfo class : this defines the characteristics of the
// CreateProtocol command.
//
public class CreateProtocolCommandBeanInfo extends CommandBeanInfo 
{
	  // This method gives to the 'Beancatalog' the published events
	  // the class wants to have on the command's events tab.
	  //
	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{        
		// Null tells the bean catalog that no events are published.
		return null;
	}
	    
	public PropertyDescriptor[] getPropertyDescriptors()
	{       
		// Null means no editable properties are exposed for this command.
		return null;
	}
	    
	//Gets the bean's BeanDescriptor
	// In order to make our extension accessible to a larger audience and to  
	// avoid having a non-intuitive public name for the Command (such as 
	//'CreateProtocol Command'),
	// we can give an alternative name in the method below.
	public BeanDescriptor getBeanDescriptor() 
	{
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();

		// The shown name is the localized createProtocolID constant, the same one used as the
		// dialog title.
		beanDescriptor.setDisplayName(DecMgrConstants.createProtocolID);
		return beanDescriptor;
	}
	    
	//this is the custom icon for your command
	public Image getIcon(int iconKind) 
	{   
	// Load an icon image from the underlying GFX file.
	   return ImageLoader.loadImagefromClassRoot("Resources/CreateProtocol_VT.gif");
	}
}
