/*
 * Reuses the subscription bean metadata from the parent and only replaces the display name with
 * the localized subscribe label from the instance editor bundle; every other descriptor is
 * inherited.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.subscribeObjectBeanInfo;

import java.beans.BeanDescriptor;

//==============================================================================
//=== SUBSCRIPTION COMMAND
//==============================================================================

public class SubscribeComponentCmdBeanInfo extends subscribeObjectBeanInfo
{
	public BeanDescriptor getBeanDescriptor()
	{
        BeanDescriptor OBB = super.getBeanDescriptor();
        OBB.setDisplayName(new String(VpmLanguage.VPMInstanceEditorRB.getString("command_subscribe")));
        return OBB;

	}

}
