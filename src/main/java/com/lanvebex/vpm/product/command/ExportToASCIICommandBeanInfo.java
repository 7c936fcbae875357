/*
 * Supplies the bean metadata for the ASCII export command. The menu label is read from the
 * export2ascii_cmd.MenuItem entry of VPMProductEditorRB and set as the display name on the
 * superclass descriptor. The icon comes from a path in the customPE properties.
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

public class ExportToASCIICommandBeanInfo extends CommandBeanInfo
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
        String string = new String(VpmLanguage.VPMProductEditorRB.getString("export2ascii_cmd.MenuItem"));

        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(string);
        return beanDescriptor;
    }
    
	public Image getIcon (int iconKind)
	{ 
		// Whatever icon kind is asked for, the path stored under IE_ENOVIA_VPMExportTxt is looked
		// up and loaded relative to the class root.
		return (ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMExportTxt")));	
	}


}
