/*
 * Supplies the bean descriptor for the delete-WP-reports command. The constructor resolves the
 * command class by name, and getBeanDescriptor builds a descriptor on it with a fixed name and a
 * localized display name, tracing each call to the "WPReports" trace.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.beans.BeanDescriptor;

public class DeleteWPReportsCommandBeanInfo extends CommandBeanInfo {

    private Class m_beanClass = null;
    private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");

    public DeleteWPReportsCommandBeanInfo() {
        m_trace.println("DeleteWPReportsCommandInfoBean::DeleteWPReportsCommandInfoBean()");
        // The descriptor is built on the command class.
        m_beanClass = getClass("com.lanvebex.vpm.doctree.command.DeleteWPReportsCommand");
    }

    public BeanDescriptor getBeanDescriptor() {
        m_trace.println("DeleteWPReportsCommandInfoBean::getBeanDescriptor()");
        // A new descriptor is built on each call instead of reusing the superclass one.
        BeanDescriptor beanDescriptor = new BeanDescriptor(m_beanClass);
        beanDescriptor.setName("DeleteWPReportsCommand");
        beanDescriptor.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("wpreport.delete.command.name"));
        return beanDescriptor;
    }
}
