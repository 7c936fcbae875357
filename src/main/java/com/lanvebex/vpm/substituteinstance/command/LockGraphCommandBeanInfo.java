package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LockGraphCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Returns the PropertyDescriptors of the bean.
     * @return null since the command has no property descriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    /**
     * Returns the BeanDescriptor of the bean.
     * @return the BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
		// The display name and the tooltip text come from a pair of keys, the name and its
		// ".LongHelp" entry.
		String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand"));
        String shortHelp=VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand.LongHelp");

        BeanDescriptor bd=super.getBeanDescriptor();
        bd.setDisplayName(displayName);
        // Stored under "shortHelp" although it is read from the LongHelp key.
        bd.setValue("shortHelp", shortHelp);

        return(bd);
    }

    /**
     * Returns an Image object that can be used to represent the bean in toolbars and menus.
     * @param iconKind the id of the graphical image(color, mono, size) 
     * @return the Image.
     */
    public Image getIcon(int iconKind)
    {
    	// The icon name is looked up in the customPE properties, so iconKind does not change the
    	// image.
    	String imageName =  VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLock");
        return(ImageLoader.loadImagefromClassRoot(imageName));
    }
}
