package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.subscribeObjectBeanInfo;

import java.beans.BeanDescriptor;

/**
 * 
 * <b>Role:</b> <p> This class provides information about the SubscribePartEditor command.
 *    <p>
 * 
 */
public class SubscribePartEditorBeanInfo 
    extends subscribeObjectBeanInfo {

    /**
     * Returns the bean's descriptor.
     * @return The bean's internal descriptor containing information about 
     * the bean's name and its display name. 
     */
    public BeanDescriptor getBeanDescriptor() {
	// The menu label comes from the part editor resource bundle, replacing the display name set by
	// the parent bean info.
	String displayName = VpmLanguage.VPMPartEditorRB.getString("subscribe.MenuItem");
	
	BeanDescriptor bd = super.getBeanDescriptor(); 
	bd.setDisplayName(displayName);
	return bd;
    }

}
