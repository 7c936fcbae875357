/*
 * Supplies bean metadata for the save-to-report command. Its display name is the PSCompare
 * resource bundle text under CmdSaveToReport_Label, set on the superclass descriptor. Null
 * property descriptors leave property discovery to standard java.beans automatic analysis, and the
 * published event descriptors are also null.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SaveToReportBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(
            EnoviaLanguage.PSCompareRB.getString("CmdSaveToReport_Label"));
        return beanDescriptor;
    }
}
