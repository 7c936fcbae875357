/*
 * Gives the new-reference command a display name from the create-form resource bundle and
 * publishes no event set descriptors.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class CreateNewReferenceBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String strDisplayMenu = VpmLanguage.VPMCreateFormRB.getString("NewReferenceCommand.MenuItem");
        // The superclass descriptor is reused and only its display name is replaced.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(strDisplayMenu);
        return bd;
    }

}
