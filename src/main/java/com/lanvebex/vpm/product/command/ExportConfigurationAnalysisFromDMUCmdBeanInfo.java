/*
 * Describes the export configuration analysis command as a bean, reusing the inherited descriptor
 * and giving it a display name from the product editor resource bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ExportConfigurationAnalysisFromDMUCmdBeanInfo extends CommandBeanInfo
{
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Under the java.beans convention, null lets introspection find the properties itself
        // rather than declaring that there are none.
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        final BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.
        setDisplayName(VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysis"));
        return beanDescriptor;
    }
}
