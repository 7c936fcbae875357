/*
 * Describes the paste command for the bean framework. No event sets or properties are published,
 * and the display name is the "command_paste" resource string. The icon is loaded from a path kept
 * in a custom property, and the same icon is returned for every kind.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PasteBRefCommandBeanInfo extends CommandBeanInfo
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
		String title = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
		
		BeanDescriptor bs = super.getBeanDescriptor();
		bs.setDisplayName(title);
		return bs;
	}
	
	public Image getIcon(int kind)
	{
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste"));
	}	
}
