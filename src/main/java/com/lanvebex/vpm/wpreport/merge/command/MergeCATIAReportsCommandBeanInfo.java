/*
 * Supplies bean metadata for the merge command: it gives no explicit event or property
 * descriptors, and it reuses the superclass's bean descriptor, changing only its display name to a
 * localized string.
 */
package com.lanvebex.vpm.wpreport.merge.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class MergeCATIAReportsCommandBeanInfo
    extends CommandBeanInfo
{

    public MergeCATIAReportsCommandBeanInfo()
    {
    }

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return (null);
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return (null);
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // The display name is looked up in the product editor resource bundle on every call.
        String displayName = new String(VpmLanguage.VPMProductEditorRB.getString("merge.catia.reports"));
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(displayName);
        return descriptor;
    }
}
