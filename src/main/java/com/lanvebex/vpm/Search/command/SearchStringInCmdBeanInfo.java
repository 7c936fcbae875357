/*
 * Describes the find-in-results command: a localized menu label, a help text stored under the
 * shortHelp key, no published events or properties, and an icon.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <b>Title</b>: Find In Results Command BeanInfo<br>
 *
 */

public class SearchStringInCmdBeanInfo extends CommandBeanInfo {
  
	

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }   

    

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(VpmLanguage.VPMQueryRB.getString("find_in_res.MenuItem"));
        // The LongHelp resource is what gets stored under the shortHelp attribute, so any reader
        // of shortHelp receives the long help text.
        beanDescriptor.setValue("shortHelp",VpmLanguage.VPMQueryRB.getString("find_in_res.LongHelp"));
        return beanDescriptor;
    }

    
    public Image getIcon (int i) {
        
       Image image = ImageLoader.loadImagefromClassRoot("Resources/pQuery.gif");

       // The image is waited on and then returned for every icon kind i.
       ImageLoader.waitForImage(image);	
       return image;
  
    }
}
