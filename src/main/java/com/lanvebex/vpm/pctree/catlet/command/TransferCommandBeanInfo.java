/*
 * Describes the transfer command as a bean. It publishes no events and no properties, since both
 * getters return null. Its display name is the localized str_transfer string, set on the inherited
 * descriptor.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
* Property description of the Transfer Command
*/
public class TransferCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors(){
        return null;
    }

    public BeanDescriptor getBeanDescriptor(){
        // The string is read from the bundle each time the descriptor is requested.
        String commandName = new String(VpmLanguage.VPMInstanceEditorRB.getString("str_transfer")); 
        
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(commandName);
        return bd;
    }
    
}
