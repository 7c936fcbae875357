/*
 * Bean metadata for the paste-issued-from command: it declares no event sets or properties, takes
 * its display name from the command_pasteIssuedFrom bundle key, and loads one icon from the image
 * path in the custom properties.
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

public class PasteIssuedFromCommandBeanInfo extends CommandBeanInfo
{
    
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Under java.beans, null tells the Introspector to find properties by reflection instead.
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_pasteIssuedFrom"));
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(displayName);
        
        return bd;
    }
    

    /**
     * iconKind is not read, so every size and colour request gets the same image.
     */
    public Image getIcon(int iconKind)
    {
        String nameIcon = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste");
        Image img = ImageLoader.loadImagefromClassRoot(nameIcon);

        return img;
    }

}
