/*
 * Describes the configuration-matrix command to the command framework. The display name and the
 * short help both come from the ShowConfigMatrix key of the product-editor resource bundle. The
 * icon is loaded from the class root, using the path held under IE_ENOVIA_VPMTreeView, and no
 * events or properties are published.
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

public class ShowConfigMatrixCommandBeanInfo extends CommandBeanInfo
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
		String displayName = VpmLanguage.VPMProductEditorRB.getString("ShowConfigMatrix");

		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(displayName);
		beanDescriptor.setValue("shortHelp", VpmLanguage.VPMProductEditorRB.getString("ShowConfigMatrix"));
		return beanDescriptor;
	}

   	public Image getIcon(int iconKind)
	{
		// Every icon kind gets the same image.
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMTreeView"));
	}
}
