/*
 * Describes the local file driver as a bean, reusing the command bean descriptor with only its
 * display name changed.
 */
package com.lanvebex.catweb.localfileDriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;

public class LocalFileDriverBeanInfo extends CommandBeanInfo {
    /**
    * @see java.beans.BeanInfo#getIcon
    */
    public Image getIcon(int icon) {
        // No icon is supplied for any requested kind.
        return null;
    }

    /**
    * @see java.beans.BeanInfo#getBeanDescriptor
    */
    public BeanDescriptor getBeanDescriptor() {
        String name = "Local File Driver";
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(name);
        return bd;
    }
}
