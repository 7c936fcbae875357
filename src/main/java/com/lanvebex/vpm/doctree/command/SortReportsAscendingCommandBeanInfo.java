/*
 * Supplies the bean descriptor for the ascending sort command by taking the CommandBeanInfo
 * descriptor and setting its display name to the localized text stored under
 * Sort.reports.ascending in the document resource bundle. No event sets or properties are
 * published, since both getters return null.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SortReportsAscendingCommandBeanInfo extends CommandBeanInfo {
    
    @Override
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    
    /**
     * BeanInfo for SortReportsAscendingCommand
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        
        beanDescriptor.setDisplayName(VpmLanguage.VPMDocumentRB.getString("Sort.reports.ascending"));
        return beanDescriptor;
    }

}
