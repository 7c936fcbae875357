/*
 * Describes the copy command to the bean framework: its display name comes from the query resource
 * bundle, and it publishes no events, no properties and no icon.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CopyQueryCmdBeanInfo extends CommandBeanInfo {

    /**
     * Looked up once per instance, at construction; getBeanDescriptor uses it as the display name.
     */
    public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("copy_sele");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(COMMAND_TITLE);
        return bd;
    }

    public Image getIcon(int type) {
        // no icon for any type
        return null;
    }
}
