package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the transfer command: it publishes no events or properties and only supplies a
 * localized display name.
 */
public class TransferInTechPackCATletCommandBeanInfo
    extends CommandBeanInfo
{
    /**
     * Get the event set descriptors.
     * @return EventSetDescriptor[]
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * Get the property descriptors.
     * @return PropertyDescriptor[]
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    /**
     * Gets the Bean descriptor with the localized display name.
     * @return BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // The display name is the str_transfer entry of the instance editor bundle.
        String displayName = new String
            (VpmLanguage.VPMInstanceEditorRB.getString("str_transfer"));
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(displayName);
        return beanDesc;
    }
}
