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
 * This class is inherting CommandBeanInfo. Provide informations about DisconnectSheetCommand Class.
 * </pre>
 */

public class DisconnectSheetCommandBeanInfo extends CommandBeanInfo 
{
	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * This method is used to get event descriptors of the command.
	 * </pre>
	 *
	 * @return	event descriptors.	
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// No event sets are declared; null is returned instead of an empty array.
		return null;
	}

    	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * This method is used to get PropertyDescriptor of the command.
	 * </pre>
	 *
	 * @return	the properties of the command.	
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

    	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * This method is used to the BeanDescriptor of the command.
	 * </pre>
	 *
	 * @return	BeanDescriptor.	
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Only the display name and short help are changed on the inherited descriptor.
		BeanDescriptor bean = super.getBeanDescriptor();
		bean.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("disconnectSheetCommand"));
		bean.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("disconnectSheetCommandShortHelp"));

		return bean;
	}

    	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * This method is used to get the image of the command.
	 * </pre>
	 *
	 *
	 * @return	the image.	 
	 */
	public Image getIcon(int iconType)
	{
		// The same icon is returned for every icon type.
		return ImageLoader.loadImagefromClassRoot("Resources/tb_delete.gif");
	}
    
}
