/*
 * Describes the new-evolution command as a bean: its display name comes from the identity card
 * resource bundle, every icon kind gets the same default tool image, and no events or properties
 * are published.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class NewRefUEDialogCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String lDisplayName = VpmLanguage.VPMIdentityCardRB.getString("NewEvolutionButton.ShortHelp");
        // Adjusts the descriptor built by the superclass rather than creating a new one.
        BeanDescriptor labelBeanDescriptor = super.getBeanDescriptor();
        labelBeanDescriptor.setDisplayName(lDisplayName);
        return labelBeanDescriptor;
    }

    public Image getIcon(int iconKind) {
        return ImageLoader.loadImagefromClassRoot("Resources/IF_DefaultTool.gif");
    }

}
