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
 * Describes the Command.
 */
public
class DeletePartFromDBCmdBeanInfo
extends CommandBeanInfo
{
	/**
	* Creates a new DeletePartFromDBCmdBeanInfo.
	*/
	public
	DeletePartFromDBCmdBeanInfo()
	{
	}

	/**
	 * Returns the event set descriptors used by the bean and its properties.
	 * @return <code>null</code>
	 * @see java.beans.BeanInfo#getPublishedEventDescriptors
	 */
	public EventSetDescriptor[]
	getPublishedEventDescriptors()
	{
		// Null means this command publishes no event sets of its own.
		return null;
	}

	/**
  	 * Returns all the property descriptors used by this bean 
	 * and its properties.
	 * @return <code>null</code>
	 * @see java.beans.BeanInfo#getPropertyDescriptors
	 */
	public PropertyDescriptor[]
	getPropertyDescriptors()
	{
		// Null means no property descriptors are exposed.
		return null;
	}

	/**
  	 * Retrieves the bean descriptor associated with the Command.
	 * @return The Bean descriptor
	 * @see java.beans.BeanInfo#getBeanDescriptor
	 */
	public BeanDescriptor
	getBeanDescriptor()
	{
		// The display name comes from the instance editor resource bundle, so menus show the
		// localized label.
		String commandLabel = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromDB.MenuItem");
		BeanDescriptor info = super.getBeanDescriptor();
		info.setDisplayName(commandLabel);
		return info;
	}
	
	/**
	 * Image associated to the command (used in toolbars)
	 * @param type color or mono
	 * @see java.beans.BeanInfo#getIcon
	 */
	public Image getIcon(int type) {
	 	// The icon path is read from the customPE properties, and the same image is returned for
	 	// every type value.
	 	return ImageLoader.loadImagefromClassRoot(
				  	VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMDelete"));
	}
}
