/*
 * Supplies bean metadata for the export command: no property descriptors, and the inherited bean
 * descriptor with its display name set to the localized "ExportToDisk.MenuItem" text.
 */
package com.lanvebex.vpm.NavRep.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ExportCommandBeanInfo extends CommandBeanInfo
{
	public ExportCommandBeanInfo()
	{
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		String catletMenuName = VpmLanguage.VPMProductEditorRB
				.getString("ExportToDisk.MenuItem");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(catletMenuName);
		return bd;
	}


}
