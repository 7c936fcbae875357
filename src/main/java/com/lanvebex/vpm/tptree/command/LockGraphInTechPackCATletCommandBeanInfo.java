package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the lock command: it publishes no events or properties and only supplies a
 * localized display name.
 */
public class LockGraphInTechPackCATletCommandBeanInfo
    extends CommandBeanInfo
{
    /**
     * Get the event set descriptors.
     * @return EventSetDescriptor[]
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Null means no published event sets are declared.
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
        // The display name comes from the instance editor resource bundle, not the product editor
        // one.
        String displayName = new String
            (VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand"));
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(displayName);
        return beanDesc;
    }
}
