/*
 * Describes the clear-filter command as a bean. Its display name and help text come from the query
 * resource bundle, it publishes no events or properties, and its icon is fully loaded before it is
 * returned.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ClearFilterCmdBeanInfo extends CommandBeanInfo {
    
	 /**
	  * Read once when each instance is built, then used by getBeanDescriptor as the display name.
	  */
	 public String COMMAND_TITLE     = VpmLanguage.VPMQueryRB.getString("help_clear.ShortHelp");

     public EventSetDescriptor[] getPublishedEventDescriptors() {
         return null;
     }
    
     public PropertyDescriptor[] getPropertyDescriptors() {
         return null;
     }

     /**
      * Starts from the superclass descriptor and adds the title and help text to it.
      */
     public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(COMMAND_TITLE);
        // The long help text is stored under the "shortHelp" key of the descriptor.
        bd.setValue("shortHelp",VpmLanguage.VPMQueryRB.getString("help_clear.LongHelp"));
        return bd;
    }

     public Image getIcon(int iconType) {
        // Waits for the whole image before returning it.
        Image img = ImageLoader.loadImagefromClassRoot("Resources/newq.gif");
        ImageLoader.waitForImage(img);
        return img;
    }

}
