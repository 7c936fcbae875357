/*
 * Supplies bean metadata for the effectivity distribution command. The display name comes from the
 * change management resource bundle, with the key chosen by a runtime parameter, while icon,
 * property and event descriptor queries all return null.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for <code>DistributeEffectivityCommand</code>
 * 
 * 
 */
public class DistributeEffectivityCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {

    /*********************************************************************************************************************************************************************************************
     * BeanInfo implementation:
     ********************************************************************************************************************************************************************************************/

    /**
     * Get bean description
     * 
     * @return BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        // When R17_COMMON_MOD equals TRUE in any case, the class name plus "_ECM.Name" is the key;
        // a missing or other value falls back to ".Name".
        String R17 = CommonSupport.getParameter("R17_COMMON_MOD");
        if (null != R17 && R17.equalsIgnoreCase("TRUE")) {
            bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + "_ECM.Name"));
        } else
            bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Name"));
        return bd;
    }

    /**
     * No icon is provided for any icon kind.
     */
    public Image getIcon(int iconKind) {
        return null;
    }

    /**
     * Null here exposes no property or event descriptors of its own.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

}
