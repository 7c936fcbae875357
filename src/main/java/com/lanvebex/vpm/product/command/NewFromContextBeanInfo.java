/*
 * Reuses the desktop bean info for NewFromContext, changing the described class, display name and
 * icon.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;

/****************************************************************************
 * This class is to create command beans and the info related to the command.
 * 
 */

public class NewFromContextBeanInfo extends NewFromContextFromDesktopBeanInfo {
    public NewFromContextBeanInfo() {
        // This replaces the beanClass set by the superclass field initializer, so the inherited
        // event descriptor is built against NewFromContext.
        beanClass = getClass("com.lanvebex.vpm.product.command.NewFromContext");

    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = null;

        String s = VpmLanguage.VPMProductEditorRB.getString("loadSessionCmd.MenuItem");
        bd = super.getBeanDescriptor();

        bd.setDisplayName(s);

        return bd;
    }

    public Image getIcon(int iconKind) {
        // This fixed resource is returned for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/recycle.gif");
    }

}
