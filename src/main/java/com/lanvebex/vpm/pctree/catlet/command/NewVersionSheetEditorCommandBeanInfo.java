package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Supplies bean metadata for the sheet-editor new-version command, taking the inherited descriptor
 * and setting its display name from the localized "newVersionSheetEditor.MenuItem" string.
 */
public class NewVersionSheetEditorCommandBeanInfo extends
		CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	/**
	 * Null lets standard bean introspection derive the properties automatically.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bdCMD = super.getBeanDescriptor();
		bdCMD.setDisplayName(ProductClassLanguage.getWidgetsString("newVersionSheetEditor.MenuItem"));
		return bdCMD;
	}
}
