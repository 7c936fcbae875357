package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class enables to define the icon and the name of FlatCommand class.
 * In addition, it standardize the process of internationalisation (i18).
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */

public class FlatCommandBeanInfo extends CommandBeanInfo
{

	/**
	 * Return an array of EventSetDescriptors describing the bean's published
	 * events
	 * @return null
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	/**
	 * Return an array of PropertyDescriptors describing properties supported by
	 * this bean.
	 * @return null
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
	 */
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		return null;
	}

	/**
	 * Return the BeanDescriptor specific to the bean that this is about to
	 * instantiate, called command_flat.
	 * @return <code>beanDescriptor</code> a BeanDescriptor value
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		String displayName = new String(VpmLanguage.VPMInstanceEditorRB
				.getString("command_flat"));

		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(displayName);
		beanDescriptor.setValue("shortHelp",
				VpmLanguage.VPMInstanceEditorRB
						.getString("command_flat.LongHelp"));
		return beanDescriptor;
	}

	/**
	 * Gets a <code>Image</code> describing the bean's graphical object.
	 * @param iconKind The kind of icons that you want
	 * @return icon as an Image.
	 */
	public Image getIcon(int iconKind)
	{
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE
				.getProperty("IE_ENOVIA_VPMTreeFlat"));
	}

}
