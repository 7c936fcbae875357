package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * A ChangeStatusCommandBeanInfo is a BeanInfo class which describes the VP/ECN ChangeStatusCommand. It
 * specifies a displayName and a shortHelp message.
 */
public class ChangeStatusCommandBeanInfo extends CommandBeanInfo
{  
    /**
     * Returns an array of EventSetDescriptors describing the events that
     * this Bean fires.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * Returns an array of PropertyDescriptors describing all of the properties
     * exported by this Bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
    

    /**
     * Gets a BeanDescriptor for the ChangeStatusCommand Bean.
     * 
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bDesc = super.getBeanDescriptor();

        // The labels are read from the identity card bundle, so these keys must be defined there.
        String displayName = VpmLanguage.VPMIdentityCardRB.getString("ChangeStatusButton.ShortHelp");
        String help = VpmLanguage.VPMIdentityCardRB.getString("ChangeStatusButton.LongHelp");

        bDesc.setDisplayName(displayName);
        // The long help goes under "shortHelp", the key the framework reads for the tooltip.
        bDesc.setValue("shortHelp", help);
        return bDesc;        
    }   
}
