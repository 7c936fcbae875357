package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * Describes the command: its localised title, its icon, ...
 */
public class EffItemInstValidateCommandBeanInfo extends CommandBeanInfo {
    /**
     * No event sets are published, so bean introspection falls back to its defaults.
     */
    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
	    // Return an array describing the set of BeanInfo objects describing the event
	    // sets fired by this bean, null if no BeanInfo objects are provided.
	    return null;
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	    // Return an array of PropertyDescriptors describing the editable properties
	    // supported by this bean, null if no PropertyDescriptors are provided.
	    return null;
	}

    /**
     * returns the bean descriptor
     */
    public java.beans.BeanDescriptor getBeanDescriptor() {
    	// The display title comes from the instance editor resource bundle, so the key must exist
    	// there or the lookup fails.
    	String specTitle = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_specUsage") );
        java.beans.BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(specTitle);
        return bd;
    }
    /**
     * returns the icon for this command
     *
     * @param pIconType the type of icon
     */
    public java.awt.Image getIcon(int pIconType) {
        // No icon for any icon type; callers must accept null.
        return null;
    }
}
