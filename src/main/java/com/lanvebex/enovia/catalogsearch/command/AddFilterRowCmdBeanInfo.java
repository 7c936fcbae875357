/*
 * Bean metadata for the add-row command. The display title and help text come from the VPMQueryRB
 * resource bundle, the icon is loaded from the class root, and no events or properties are
 * published.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddFilterRowCmdBeanInfo extends CommandBeanInfo {
    
     /**
      * Looked up from the bundle when each instance is created; getBeanDescriptor uses it as the
      * display name.
      */
     public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("help_AddRow.ShortHelp");

     public EventSetDescriptor[] getPublishedEventDescriptors() {
         return null;
     }
    
     public PropertyDescriptor[] getPropertyDescriptors() {
         return null;
     }

     public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(COMMAND_TITLE);
        // The "shortHelp" value is filled from the LongHelp key, while the title uses the
        // ShortHelp key.
        bd.setValue("shortHelp",VpmLanguage.VPMQueryRB.getString("help_AddRow.LongHelp"));
        return bd;
    }

     public Image getIcon(int iconType) {
        Image img = ImageLoader.loadImagefromClassRoot("Resources/I_AddRow.gif");
        // Blocks until the image has finished loading, so callers get a complete image.
        ImageLoader.waitForImage(img);
        return img;
    }

}
