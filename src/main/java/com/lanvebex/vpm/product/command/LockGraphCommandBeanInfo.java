package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The Beaninfo class for the lock graph command.
 */



public class LockGraphCommandBeanInfo extends CommandBeanInfo {

    /**
     * Declare a publishable event set.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No published events are declared.
        return null;
    }


    /**
     * Declare property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // No properties are declared for this command.
        return  null;
    }


    /**
     * Initialize this Bean.
     * Provides the display name and short help to use for the bean.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The display name and short help come from the instance editor resource bundle under the
        // LockGraphInDocViewCommand keys.
        String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand"));
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(displayName);
        bd.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand.LongHelp"));
        return bd;
    }


    /**
     * Initialize the large icons for this bean.
     */
    public Image getIcon(int iconKind) {
        // The same icon is returned whatever iconKind is asked for; its path is read from the
        // customPE properties.
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLock"));
    }

}
