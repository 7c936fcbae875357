/*
 * Describes the results-column reset command for the bean machinery: a localized title as display
 * name, no published events or properties, and an icon image from the class root.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RemoveSearchResultsColumnSettingsCmdBeanInfo
    extends CommandBeanInfo {
	/** The command's display title. */
    public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_ResetResultColumnSettings.ShortHelp");


    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Under the java.beans BeanInfo contract, null here leaves property discovery to the
        // Introspector's automatic analysis.
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
    	BeanDescriptor bd = super.getBeanDescriptor();
		// Only the display name of the base descriptor is changed; everything else comes from
		// CommandBeanInfo.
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
         Image image = ImageLoader.loadImagefromClassRoot("Resources/DeleteColumnSettings_Result.gif");
         // The image is waited on before it is returned, and the parameter i plays no part, so
         // every icon kind yields this image.
         ImageLoader.waitForImage(image);
         return image;
    }
}
