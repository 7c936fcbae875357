package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  BeanInfo class for the class ExecuteSearchCmd.
 *
 */
public class ExecuteSearchCmdBeanInfo extends CommandBeanInfo
{
    public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_run.ShortHelp");
    /**
     * Defines the event sets produced by this class
     * @return The list of event sets.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Null means no published event sets are declared.
        return null;
    }
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Null means no bean properties are described for this command.
        return null;
    }

    /**
     * This is the method that must be called to obtain the descriptor
     * for a bean.
     *
     * @return The bean descriptor of this command.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(COMMAND_TITLE);
        // The "shortHelp" value is filled from the LongHelp resource entry.
        beanDescriptor.setValue("shortHelp",VpmLanguage.VPMQueryRB.getString("help_run.LongHelp"));
        return beanDescriptor;
    }
    /**
     * Gets Icon.
     */
    public Image getIcon(int iconKind)
    {
        // The icon is loaded from the class root under Resources/.
        String COMMAND_ICON_PATH = "Resources/";
        String COMMAND_ICON_NAME = "newgo.gif";
        Image icon = ImageLoader.loadImagefromClassRoot(COMMAND_ICON_PATH+COMMAND_ICON_NAME);
        // This waits until the image has loaded, so the caller never gets a partly loaded icon.
        ImageLoader.waitForImage(icon);
        return icon;
    }

}
