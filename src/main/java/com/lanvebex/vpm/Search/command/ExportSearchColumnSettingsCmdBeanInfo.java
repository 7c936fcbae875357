package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  BeanInfo class for the class ExportSearchColumnSettingsCmd.
 *
 */
public class ExportSearchColumnSettingsCmdBeanInfo extends CommandBeanInfo
{
    /**
     * The display name comes from the resource bundle when the BeanInfo is created.
     */
    public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_ExportColumnSettings.ShortHelp");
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
        // Null means no bean properties are described.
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
        return beanDescriptor;
    }
    /**
     * Gets Icon.
     */
    public Image getIcon(int iconKind)
    {
        String COMMAND_ICON_PATH = "Resources/";
        // The icon is loaded from Resources/ at the class root and waited on before being
        // returned.
        String COMMAND_ICON_NAME = "Export_HT.gif";
        Image icon = ImageLoader.loadImagefromClassRoot(COMMAND_ICON_PATH+COMMAND_ICON_NAME);
        ImageLoader.waitForImage(icon);
        return icon;
    }
}
