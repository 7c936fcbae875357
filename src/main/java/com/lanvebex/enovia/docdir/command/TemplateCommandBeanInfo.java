/*
 * Supplies the bean metadata for the template command. The display name and short help are read
 * from DocumentDirectorRB under "TemplateCommand" and "TemplateCommandShortHelp", and the icon is
 * read from Resources/file_user.gif.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class TemplateCommandBeanInfo extends CommandBeanInfo 
{
  	//To return info per property.
  	public PropertyDescriptor[] getPropertyDescriptors() 
  	{
    	// Under the java.beans BeanInfo contract, null means property information should be
    	// obtained by automatic analysis.
    	return  null;
  	}
  
  	// Return info per event.
  	public EventSetDescriptor[] getPublishedEventDescriptors() 
  	{   
    	return null;
  	}

  	public BeanDescriptor getBeanDescriptor() 
  	{    
    	// Starts from the superclass descriptor and then overrides the display name and
    	// "shortHelp" with localized text.
    	BeanDescriptor beanDesc = super.getBeanDescriptor();
	 	beanDesc.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("TemplateCommand"));
	 	beanDesc.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("TemplateCommandShortHelp"));
    
    	return beanDesc;
  	}
  
   	public Image getIcon(int iconKind) 
   	{
    	Image img = null;
    	// iconKind is not consulted, so every requested size or colour kind gets the same image.
    	img = ImageLoader.loadImagefromClassRoot("Resources/file_user.gif");
    
    	return img;
  	}

}
