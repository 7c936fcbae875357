package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
Class for managing the Icon , tooltip of Remove Engine ID Command
*/
public class RemoveEngineIDCommandBeanInfo extends CommandBeanInfo {
	/**
	 * Returning null publishes no events or properties for this command bean.
	 */
	public EventSetDescriptor[]	getPublishedEventDescriptors()	{return null;}
	public PropertyDescriptor[]	getPropertyDescriptors() {return null;}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor BeanDesc = super.getBeanDescriptor();

		BeanDesc.setDisplayName( DecMgrConstants.removeEngineID );
		return BeanDesc;
	}
/**
To get the Icon Image for CAT Command
@param iconKind Type of Icon
@return Image object
*/
	public Image getIcon(int iconKind) {
		Image img;

		// The same image is returned for every icon kind; the argument is ignored.
		img = ImageLoader.loadImagefromClassRoot("Resources/RemoveEngineID_VT.gif");
		return img;
	}
}
