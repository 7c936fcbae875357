/*
 * Describes the cut-list command: a menu label read from the create-form resource bundle, a
 * toolbar image loaded from the class root, and null event and property descriptor arrays.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CutObjectInListBeanInfo extends CommandBeanInfo {
    
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * Under the java.beans BeanInfo contract, null means no explicit property descriptors are
     * supplied.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() 
    {
        String strDisplayMenu = VpmLanguage.VPMCreateFormRB.getString("CutListCommand.MenuItem");
        // The superclass descriptor is reused and only its display name is replaced.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(strDisplayMenu );
        return bd;
    }

    
    // retourne l'icone relative  la commande
    public Image getIcon(int iconKind)
    {
        // The iconKind argument is ignored, so every icon kind gets this same image.
        return ImageLoader.loadImagefromClassRoot("Resources/cmdCut.gif");
    }
}
