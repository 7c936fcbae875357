/*
 * Gives the subscribe command its menu name: the inherited bean descriptor is kept and only its
 * display name is replaced by the localized SubscribeCmd.MenuItem text.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.subscribeObjectBeanInfo;

import java.beans.BeanDescriptor;

public class SubscribeProductBeanInfo extends subscribeObjectBeanInfo {
    
    public BeanDescriptor getBeanDescriptor(){
        String menuItem;
        

            menuItem = "SubscribeCmd.MenuItem";
        
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName( EnoviaLanguage.VPMPubSubRB.getString(menuItem) );
        return bd;
    }

}
