package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The implementation for ViewToggleBeanInfo.<br>
 * This Bean provides information about the ViewToggle 
 * command.  
 * 
 */
public class ViewToggleBeanInfo 
    extends CommandBeanInfo{
    
    /**
     * Returns the command's set of event sets.
     * @return Always null.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }

    
    /**
     * Returns the command's set of property descriptors.
     * @return Always null.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns null, so this command exposes no property descriptors.
        return null;
    }

    
    /**
     * Returns the command's descriptor.
     * @return The command's internal descriptor containing information about 
     * the command's name and its display name. 
     */
    public BeanDescriptor getBeanDescriptor(){
        String displayName = VpmLanguage.VPMPartEditorRB.getString("View_Toggle");
        
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(displayName);
        return bd;
    }

    
    /**
     * Returns the command's small icon.
     * @param kind A given icon kind.
     * @return The small icon's localized instance.
     */
    public Image getIcon(int kind) {
        // The icon is a fixed class-root resource, unlike the transfer icon, which is read from
        // properties.
        return ImageLoader.loadImagefromClassRoot("Resources/ViewWorkbench_VT.gif");
    }
    
}
