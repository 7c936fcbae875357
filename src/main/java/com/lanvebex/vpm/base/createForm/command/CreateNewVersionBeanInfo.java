/*
 * Gives the new-version command a menu label from the create-form resource bundle and a toolbar
 * image from the class root, and publishes no event set descriptors.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class CreateNewVersionBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		String strDisplayMenu = VpmLanguage.VPMCreateFormRB.getString("NewVersionCommand.MenuItem");
		// The superclass descriptor is reused with only its display name changed.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(strDisplayMenu);
		return bd;
	}


	// retourne l'icone relative  la commande
	public Image getIcon(int iconKind)
	{
		// This is the same image file the copy-list command uses, returned for every iconKind.
		return ImageLoader.loadImagefromClassRoot("Resources/cmdCopy.gif");
	}
}
