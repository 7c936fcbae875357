/*
 * Describes the engine-ID command for bean tooling: it reuses the parent descriptor with
 * DecMgrConstants.createEngineID as display name, supplies an icon, and publishes no events or
 * properties.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateEngineIDCommandBeanInfo extends CommandBeanInfo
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
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(DecMgrConstants.createEngineID);
		return bd;
	}
	
	public Image getIcon(int kind)
	{
		// The same image is returned whatever kind is requested, and it is loaded anew on each
		// call.
		String nameResource = "Resources/CreateEngineID_VT.gif";

		Image image;
		image	= ImageLoader.loadImagefromClassRoot(nameResource);
		return image;
	}

}
