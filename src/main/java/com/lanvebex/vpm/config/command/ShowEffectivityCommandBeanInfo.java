/*
 * Supplies bean information for the show-effectivity command, chiefly its localized display name.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Beaninfo for this command
 */
public class ShowEffectivityCommandBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor ret = super.getBeanDescriptor();

        // The name comes from the "ShowEffectivity" entry of CfgNLS and is set on the descriptor
        // from the superclass.
        ret.setDisplayName(CfgNLS.getNLS("ShowEffectivity"));

        return ret;
    }
}
