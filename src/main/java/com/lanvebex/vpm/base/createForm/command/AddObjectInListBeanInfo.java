/*
 * Describes the add-to-list command to the bean tooling. Its menu label comes from the create-form
 * resource bundle and its toolbar image is loaded from the class root. Both descriptor arrays are
 * returned as null.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddObjectInListBeanInfo extends CommandBeanInfo {
    
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * Under the java.beans BeanInfo contract, null here means no explicit property descriptors are
     * supplied.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() 
    {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(VpmLanguage.VPMCreateFormRB.getString("AddListCommand.MenuItem"));
        return bd;
    }

    
    // crer l'icone du bouton dans la toolbar	
    public Image getIcon(int iconKind) 
    {
         // The iconKind argument is ignored, so every requested icon kind gets this same image.
         return ImageLoader.loadImagefromClassRoot("Resources/pCreate.gif");
    }
}
