/*
 * Describes the profile-edit command to the bean tooling by relabelling the inherited
 * BeanDescriptor with a menu label and short help from the pub/sub resource bundle.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class UpdateProfileCommandBeanInfo extends CommandBeanInfo {
    public UpdateProfileCommandBeanInfo() {
        super();
    }

    /**
     * Returning null here and for events exposes no editable properties or published events.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // create the bean descriptor object
        BeanDescriptor renamedBean = super.getBeanDescriptor();
        renamedBean.setDisplayName(EnoviaLanguage.VPMPubSubRB
                .getString("EditProfileCmd.MenuItem")); //$NON-NLS-1$

        // The help text passes through BaseLanguage.getWidgetsString before it is stored, while
        // the display name is used as the bundle returns it.
        renamedBean.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.VPMPubSubRB
                .getString("EditProfileCmd.Help"))); //$NON-NLS-1$

        return renamedBean;
    }
}
