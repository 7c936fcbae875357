package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * GetCountItemCmd CommandBeanInfo class that supplies the display name, help
 * text and icon of the item count command.
 */

public class GetCountItemCmdBeanInfo extends CommandBeanInfo {

    /**
     * Resolved once per instance, when the bean info is created.
     */
    public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_count.ShortHelp");
    /**
     * Constructor
     * 
     */
    public GetCountItemCmdBeanInfo() {
    }

    /**
     * Returns nothing
     * 
     * @return null
     * 
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Returns nothing
     * 
     * @return null
     * 
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Returns the Bean Descriptor for this object
     * 
     * @return The BeanDescriptor
     * 
     */
    public BeanDescriptor getBeanDescriptor() {
        final BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(COMMAND_TITLE);
        bd.setValue("shortHelp", VpmLanguage.VPMQueryRB.getString("help_count.LongHelp"));
        return bd;
    }

    /**
     * Loads the command icon and waits until it is available.
     * 
     * @return The icon
     * 
     */
    public Image getIcon(int size) {
        final Image image = ImageLoader
                .loadImagefromClassRoot("Resources/sigma32.gif");
        ImageLoader.waitForImage(image);
        return image;
    }
}
