/*
 * Describes the select-all command with a localized display name, no published events or
 * properties, and no icon.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectAllCmdBeanInfo extends CommandBeanInfo {
  
	public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("select_all");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }   

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super .getBeanDescriptor();
        // Only the display name of the base descriptor is changed.
        beanDescriptor.setDisplayName(COMMAND_TITLE);
        return beanDescriptor;
    }

    
    public Image getIcon (int i) {
    	 // Both branches return null, so no icon is supplied for index 2 or for any other index.
    	 if (i != 2){
           return null;
    	 }
    	 else{
           return null;
    	 }
    }
}
