package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the clear-filter command: supplies its title, help text and icon, and declares no
 * events or properties.
 */
public class  ClearFilterCmdBeanInfo
extends CommandBeanInfo
{



	/**
	 * Instance field read from the query resource bundle each time a bean info is created, and
	 * reused as the display name.
	 */
	public String  COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_clear.ShortHelp");

	/** This method provides a desription of the published event interface of the bean.
	* By default, the bean has no published event. so this method returns null.
	*  @return EventSetDescriptor[] The description of the published interface
	* The order of the array items should be as defined on the interface.
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
   }
    /** This method provides a description of the property interface of the bean.
	* Any PropertyDescriptor's of the Bean should be returned in the same order than properties.
	*  @return PropertyDescriptor[] The description of the property interface.
	*/
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		return null;
	}
	
	/** This method allows to identify the command bean, and provide an
     * icon to be displayed in various contexts.
     *  @return BeanDescriptor The command bean descriptor.
     * The command author has to carrefully fill bean descriptor informations.
     */
	public BeanDescriptor getBeanDescriptor() 
	{
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(COMMAND_TITLE);
		// The value stored under "shortHelp" is the long help text, while the short help text
		// becomes the display name.
		beanDescriptor.setValue("shortHelp", VpmLanguage.VPMQueryRB.getString("help_clear.LongHelp"));
		
		return beanDescriptor;
	}
	
	    /**
	     * The same image is returned for every icon format, because the argument is not read.
	     */
	    public Image getIcon
 (int  iconFormat)
    {
    	Image image = ImageLoader.loadImagefromClassRoot("Resources/newq.gif");    	
    	// Blocks until the image has loaded, so callers get an image with its size known.
    	ImageLoader.waitForImage(image); 
    	return image;
   	}	
	
	
	
	
}
