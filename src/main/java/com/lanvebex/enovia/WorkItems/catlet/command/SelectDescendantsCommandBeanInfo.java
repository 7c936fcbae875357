package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  BeanInfo class for {@link SelectDescendantsCommand} bean.
 */
public class SelectDescendantsCommandBeanInfo extends CommandBeanInfo
{

    /**
     *  Indicates that this bean description has no property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Null means no property descriptors are exposed.
        return null;
    }
    /**
     *  This bean does not register any event.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {

        BeanDescriptor beanDesc = super.getBeanDescriptor();
        // The display name comes from the instance editor bundle, not the work items bundle.
        beanDesc.setDisplayName(title);
        return beanDesc;
    }

    /**
     * Resolved once at class load, so a missing key fails when the class is first used.
     */
    private static final String title = VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");
}
