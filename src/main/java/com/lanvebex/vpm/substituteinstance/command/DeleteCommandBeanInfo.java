package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DeleteCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Returns the PropertyDescriptors of the bean.
     * @return null since the command has no property descriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Returning null leaves property discovery to the bean introspection defaults.
        return null;
    }

    /**
     * Returns the BeanDescriptor of the bean.
     * @return the BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
    	// The menu label is looked up on each call, so it follows the VPMInstanceEditorRB resource
    	// bundle.
    	String displayName = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromDB.MenuItem");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
        return(bd);
    }

    /**
     * Returns an Image object that can be used to represent the bean in toolbars or menus.
     * @param iconKind the id of the graphical image(color, mono, size). 
     * @return the Image.
     */
    public Image getIcon(int iconKind)
    {
    	// The icon file name comes from the customPE properties, so the same image is used for
    	// every iconKind.
    	String imageName =  VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMDelete");
        return(ImageLoader.loadImagefromClassRoot(imageName));
    }
}
