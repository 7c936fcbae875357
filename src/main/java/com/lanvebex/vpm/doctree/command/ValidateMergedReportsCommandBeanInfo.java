/*
 * Supplies the bean descriptor for the merged-report validation command, with its display name
 * taken from the Validate.report key of the document resource bundle. No event sets or properties
 * are published, since both getters return null.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ValidateMergedReportsCommandBeanInfo extends CommandBeanInfo {
    
    @Override
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    
    /**
     * BeanInfo for ValidateMergedReportsCommand
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        
        beanDescriptor.setDisplayName(VpmLanguage.VPMDocumentRB.getString("Validate.report"));
        return beanDescriptor;
    }

}
