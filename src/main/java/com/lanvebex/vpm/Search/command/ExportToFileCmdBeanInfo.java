package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * ExportToFileCmd CommandBeanInfo class that supplies the display name, help
 * text and icon of the ExportToFile command.
 */

public class ExportToFileCmdBeanInfo extends CommandBeanInfo {

    /**
     * Constructor
     * 
     */
    public ExportToFileCmdBeanInfo() {
    }

    /**
     * Returns nothing
     * 
     * @return null
     * 
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Returning null publishes no events for this command.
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
        // The display name and help text come from the VPMQueryRB resource bundle, so the keys
        // must exist there.
        bd.setDisplayName(VpmLanguage.VPMQueryRB.getString("export_to_file.MenuItem"));
        String longHelp = VpmLanguage.VPMQueryRB.getString("export_to_file.LongHelp");
        // The long help text is stored under the "shortHelp" key, which is the key the command bar
        // reads.
        bd.setValue("shortHelp", longHelp);
        return bd;
    }

    /**
     * Loads the command icon and waits until it is available.
     * 
     * @return The icon
     */
    public Image getIcon(int size) {
        final Image image = ImageLoader
                .loadImagefromClassRoot("Resources/wrench32.gif");
        // Blocks until the image is loaded, so callers never get a partly loaded icon; the
        // requested size is ignored.
        ImageLoader.waitForImage(image);
        return image;
    }

}
