/*
 * Describes the expand substitute command as a bean: it has no property descriptors, and its
 * display name is read from the instance editor bundle key "command_openIS".
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ExpandSubstituteCommandBeanInfo extends CommandBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

	public BeanDescriptor getBeanDescriptor() {
		String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_openIS"));

		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		return bd;
	}

}
