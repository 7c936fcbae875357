/*
 * Supplies the menu label and icon of the configured cut command: the label comes from the part
 * editor resource bundle and the icon image from a path held in the custom part editor properties.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ConfiguredCutBeanInfo extends CommandBeanInfo
{

    /**
     * No events or properties are published.
     */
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
        BeanDescriptor res = super.getBeanDescriptor();
        res.setDisplayName(VpmLanguage.VPMPartEditorRB.getString("Configured_Cut"));
        return res;
    }
	
    /**
     * The same image is returned for every iconKind.
     */
    public Image getIcon(int iconKind)
	{
    	return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCut"));
    }

}
