package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <pre>
 * <b><u>Class Description</u></b>
 * 
 * This class is inherting CommandBeanInfo. Provide informations about DeleteCommand Class. 
 * 
 * </pre>
 */

public class DeleteCommandBeanInfo extends CommandBeanInfo 
{
	/**
	* <pre>
	* <b><u>Method Description</u></b>
	* 
	* This method is used to get event descriptor of the command.
	 * </pre>
	 *
	 * @return						the event descriptor.
	 */	
	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
		// No published events are declared for this command; callers receive null rather than an
		// empty array.
		return null;
	}
    /**
	 * <pre>
	* <b><u>Method Description</u></b>
	* 
	* This method is used to get PropertyDescriptor of the command.
	 * </pre>
	 *
	 * @return						the PropertyDescriptor.
	 */	
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		// Null rather than an empty array, so no bean properties are exposed for this command.
		return null;
	}
    /**
	 * <pre>
	* <b><u>Method Description</u></b>
	* 
	* This method is used to get beandescriptor of the command.
	 * </pre>
	 *
	 * @return						the BeanDescriptor.
	 */	
	public BeanDescriptor getBeanDescriptor() 
	{
		// Starts from the inherited descriptor so only the display name and short help text are
		// overridden here.
		BeanDescriptor voBean = super.getBeanDescriptor();
		voBean.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("deleteCommand"));
		voBean.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("deleteCommandShortHelp"));
		
		return voBean;
	}
    /**
	 * <pre>
	* <b><u>Method Description</u></b>
	* 
	* This method is used to get Icon of the command.
	 * </pre>
	 *
	 * @return				Icon of the command against icon type.
	*/
	public Image getIcon(int viIconType) 
	{
		// The same icon is returned whatever icon type is requested.
		return ImageLoader.loadImagefromClassRoot("Resources/I_Delete.gif");
	}
    
}
