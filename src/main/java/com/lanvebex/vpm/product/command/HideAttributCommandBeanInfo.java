/*
 * Describes the hide-attributes command as a bean: it has no events and no properties, a localized
 * display name with a tooltip, and an icon whose path comes from a custom property.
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

public class HideAttributCommandBeanInfo extends CommandBeanInfo
{

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return(null);
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return(null);
	}
	
	public BeanDescriptor getBeanDescriptor() 
	{		
		BeanDescriptor beanDescriptor;
		String 	commandDisplayName = new String(VpmLanguage.VPMInstanceEditorRB.getString(
																		"command_hideAttributsView"));

		// The base descriptor is reused, and the display name and the short help value are set on
		// it.
		beanDescriptor = super.getBeanDescriptor();
		// Display Name
		beanDescriptor.setDisplayName(commandDisplayName);
		//Tooltip
		beanDescriptor.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString(
			"command_hideAttributsView.LongHelp"));

		return(beanDescriptor);
	}
	

    public Image getIcon(int iconKind)
    {
		// The image path is read from the customPE property table rather than fixed here, so the
		// configuration picks the tree-view icon.
		String s = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMTreeView");
		return(ImageLoader.loadImagefromClassRoot(s));
    }
  
}
