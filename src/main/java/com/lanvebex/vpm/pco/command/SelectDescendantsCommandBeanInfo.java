/*
 * Bean metadata for the select-descendants command: no published events or properties, and a
 * display name loaded once from the instance editor bundle into a static field when the class is
 * initialized.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectDescendantsCommandBeanInfo extends CommandBeanInfo{
    private static final String title= VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
       BeanDescriptor OBD=super.getBeanDescriptor();
       OBD.setDisplayName(title);
       return OBD;
    }
}
