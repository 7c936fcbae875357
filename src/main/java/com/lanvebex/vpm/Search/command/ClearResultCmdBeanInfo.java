package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the clear-results command: menu title, long help and icon, with no events or
 * properties.
 */
public class ClearResultCmdBeanInfo
extends CommandBeanInfo
{
	/** This method provides a desription of the published event interface of the bean.
	* By default, the bean has no published event. so this method returns null.
	*  @return EventSetDescriptor[] The description of the published interface
	* The order of the array items should be as defined on the interface.
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{return null;}

    /** This method provides a description of the property interface of the bean.
	* Any PropertyDescriptor's of the Bean should be returned in the same order than properties.
	*  @return PropertyDescriptor[] The description of the property interface.
	*/
	public PropertyDescriptor[] getPropertyDescriptors()
	{return null;}

	/** This method allows to identify the command bean, and provide an
     * icon to be displayed in various contexts.
     *  @return BeanDescriptor The command bean descriptor.
     * The command author has to carrefully fill bean descriptor informations.
     */
	public BeanDescriptor getBeanDescriptor()
	{
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();

        // Menu-item text from the query resource bundle, used as the display name.
        String cmdTitle = VpmLanguage.VPMQueryRB.getString("clear_results.MenuItem");
        beanDescriptor.setDisplayName(cmdTitle);
        beanDescriptor.setValue("shortHelp", VpmLanguage.VPMQueryRB.getString("clear_results.LongHelp"));

        return beanDescriptor;
	}

    /**
     * Loads the same image as the clear-filter command, whatever format is requested.
     */
    public Image getIcon
     (int  iconFormat)
    {
        Image image = ImageLoader.loadImagefromClassRoot("Resources/newq.gif");
        // Waits for loading to finish before handing the image back.
        ImageLoader.waitForImage(image);

        return image;
    }
}
