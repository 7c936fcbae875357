/*
 * Supplies the bean descriptor for the smart lock command, whose display name comes from the
 * localized "smartlock.title" resource.
 */
package com.lanvebex.vpm.product.command.smartlock;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.smartlock.util.SmartLockLanguage;

import java.beans.BeanDescriptor;

public class SmartLockCommandBeanInfo extends CommandBeanInfo
{
    public SmartLockCommandBeanInfo()
    {
        super();
    }

    public BeanDescriptor getBeanDescriptor() {
        String displayName = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.title");
        // Reuses the parent's descriptor and only overrides its display name.
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(displayName);
        return beanDescriptor;
    }
}
