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
 * This class enables to define the icon and the name of the find part command.
 * In addition, it standardize the process of internationalisation (i18).
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */

public class FindInProductEditorBeanInfo extends CommandBeanInfo
{

	/**
	 * Return an array of EventSetDescriptors describing the bean's published
	 * events
	 * @return null
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// No published events, so the command bean exposes no event sets to the builder.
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
		// No properties are exposed; the command is configured only through its descriptor.
		return null;
	}

	/**
	 * Return the BeanDescriptor specific to the bean that this is about to
	 * instantiate, called command_findPart.
	 * @return <code>beanDescriptor</code> a BeanDescriptor value
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The label comes from the instance editor bundle, so it follows the user's locale.
		String displayName = VpmLanguage.VPMInstanceEditorRB.getString(
				"command_findPart");

		// Starts from the parent descriptor so its settings are kept and only the name and help
		// are added.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(displayName);
		// The "shortHelp" value is filled from the LongHelp key, so the short help shows the long
		// text.
		beanDescriptor.setValue("shortHelp",
				VpmLanguage.VPMInstanceEditorRB.getString(
						"command_findPart.LongHelp"));

		return beanDescriptor;
	}

	/**
	 * Gets a <code>Image</code> describing the bean's graphical object.
	 * @param iconKind The kind of icons that you want
	 * @return icon as an Image.
	 */
	public Image getIcon(int iconKind)
	{
		// The icon path is read from the customPE properties, so the image can change without
		// touching code; iconKind is ignored and every kind gets the same image.
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE
				.getProperty("IE_ENOVIA_VPMFindPart"));
	}

}
