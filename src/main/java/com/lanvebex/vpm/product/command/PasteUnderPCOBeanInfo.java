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
 * The PasteUnderPCOBeanInfo class contains all resources
 * information of the PasteUnderPCO class.<br>
 * Its main method is getIcon which returns image.
 * 
 * @see         CommandBeanInfo
 * @see			PasteUnderPCO
 */
public class PasteUnderPCOBeanInfo extends CommandBeanInfo{

	/**
     * Defines an array of events sets described by an EventSetDescriptor instances. 
     * @return Null
     */
	public EventSetDescriptor[] getPublishedEventDescriptors(){
		// Returning null publishes no event sets for this command.
		return (null);
	}

	/**
     * Defines an array of events sets described by an PropertyDescriptor instances. 
     * @return Null The class doesn't have published property
     */
	public PropertyDescriptor[] getPropertyDescriptors(){
		return (null);
	}

	/**
     * Defines properties associated whith the classe.
     * @return BeanDescriptor the Obtained Bean descriptor.
     */
	public BeanDescriptor getBeanDescriptor(){
		// The same "command_paste" label as the dialog command is used.
		String cmdFullName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
		BeanDescriptor beanDesc = super.getBeanDescriptor();
		beanDesc.setDisplayName(cmdFullName);
		return beanDesc;
	}


    /**
     * Defines the command icon.
     * @return Image image of the contextual editor icon.
     */
    public Image getIcon(int iconKind)
    {
		// The same icon property as the paste dialog command is used.
		Image image = ImageLoader.loadImagefromClassRoot(
					VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste"));
        return image;
    }
}
