/*
 * Describes the save-column-settings command to the bean machinery. It supplies a localized
 * display name and no published events or properties, and its icon is loaded from the class root.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SaveColumnPropertiesForSearchPanelCmdBeanInfo
    extends CommandBeanInfo {
	/** The command's display title. */
    public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_SaveColumnSettings.ShortHelp");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // A null array follows the java.beans BeanInfo rule that properties are then found by
        // automatic analysis.
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
    	BeanDescriptor bd = super.getBeanDescriptor();
		// Keeps the base descriptor and swaps in the localized title as its display name.
		bd.setDisplayName(COMMAND_TITLE);
		return bd;
    } 
    
    /**
     * Icon to be returned.
     * 
     * @param i - default parameter.
     * 
     * @return the Image object.
     */
    public Image getIcon(int i) {
         Image image = ImageLoader.loadImagefromClassRoot("Resources/SaveColumnSettings_VT.gif");
         // Returns only after the image has been waited on; the icon kind i is not consulted, so
         // all kinds share this image.
         ImageLoader.waitForImage(image);
         return image;
    }
}
