/*
 * Reuses the link paste command's bean info, replacing only the display name with the
 * "command_pastecfg" resource text.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

public class PasteCfgCommandBeanInfo extends PasteLinkCommandBeanInfo
{
	public BeanDescriptor getBeanDescriptor()
	{
		String title = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_pastecfg"));
		
		BeanDescriptor bs = super.getBeanDescriptor();
		bs.setDisplayName(title);
		return bs;
	}
}
