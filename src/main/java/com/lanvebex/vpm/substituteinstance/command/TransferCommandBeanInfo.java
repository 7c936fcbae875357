/*
 * Describes the transfer command to the bean framework: its display name comes from the localized
 * "str_transfer" string, and its icon from the path set under "IE_ENOVIA_VPMTransfer". It
 * publishes no event or property descriptors.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info of the TransferCommand
 */
public class TransferCommandBeanInfo
	extends CommandBeanInfo
	{

	private final String str_transfer = VpmLanguage.VPMInstanceEditorRB.getString("str_transfer");		
	
   	public TransferCommandBeanInfo()
   	{
   	}
    
	public  EventSetDescriptor[] getPublishedEventDescriptors()
	{
	   	return null;
	}
    
	public  PropertyDescriptor[] getPropertyDescriptors(){

		return null;
	}
	   
	public  BeanDescriptor getBeanDescriptor()
	{
		String str = str_transfer;
		// Only the display name of the inherited descriptor is changed.
		BeanDescriptor bd	= super.getBeanDescriptor();

		bd.setDisplayName(str);
        return bd;
	}
    
	public Image getIcon(int iconKind){		
		
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMTransfer"));
	}
	
}
