/*
 * Bean info for the Locate Part command. It publishes no events or properties, shows the localized
 * LocatePart title with the LongHelp text as short help, and supplies an icon whose resource path
 * is read from customPE.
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

public class LocatePartCmdBeanInfo extends CommandBeanInfo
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
		String title = VpmLanguage.VPMInstanceEditorRB.getString("LocatePart");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(title);
		bd.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("LocatePart.LongHelp"));
		return bd;
	}

	/**
	 * iconKind is ignored, so every icon kind requested gets the same image.
	 */
	public Image getIcon(int iconKind)
	{
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSearchProd"));
	}
}
