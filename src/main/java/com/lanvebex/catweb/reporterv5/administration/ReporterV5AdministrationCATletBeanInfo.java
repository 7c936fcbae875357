/*
 * Supplies bean metadata for the administration CATlet, publishing no event sets and reusing the
 * inherited bean descriptor with a localized display name.
 */
package com.lanvebex.catweb.reporterv5.administration;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.reporterv5.util.ReporterV5Language;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

/**
 * Specify various <I>features </I> of the ReporterV5Administration bean.
 * 
 * @see CATletBeanInfo
 */

public class ReporterV5AdministrationCATletBeanInfo extends CATletBeanInfo {

    /**
     * Returns null rather than an array, so no event sets are published.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {

        // Title_ReporterV5
        String title_ReporterV5 = ReporterV5Language.getWidgetsString("Title_FileDialog"); //$NON-NLS-1$

        // Starts from the superclass descriptor, so only the display name is changed.
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(title_ReporterV5);

        return desc;
    }

}
