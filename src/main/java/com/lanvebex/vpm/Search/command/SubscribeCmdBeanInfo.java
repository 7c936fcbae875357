/*
 * Supplies the subscribe command's bean descriptor, taking it from the parent bean info and
 * replacing only the display name with the localized Subscribe text.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.subscribeObjectBeanInfo;

import java.beans.BeanDescriptor;

public class SubscribeCmdBeanInfo extends subscribeObjectBeanInfo{
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor ret = super.getBeanDescriptor();
		ret.setDisplayName(VpmLanguage.VPMQueryRB.getString("Subscribe"));
		return ret;
	}

}
