/*
 * Reuses the inherited subscribe bean descriptor and replaces its display name with the localized
 * "command_subscribe" string from the instance editor resource bundle.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.subscribeObjectBeanInfo;

import java.beans.BeanDescriptor;

public class SubscribeCommandBeanInfo extends subscribeObjectBeanInfo
{
    public SubscribeCommandBeanInfo()
    {
    }

    public BeanDescriptor getBeanDescriptor()
    {
          BeanDescriptor beanDescription = super.getBeanDescriptor();
          String s = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_subscribe"));
          beanDescription.setDisplayName(s);
          return beanDescription;
    }

}
