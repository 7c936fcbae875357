package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class is to create command beans and the info related to the command.
 */
public class MakeComponentReusableCommandBeanInfo extends CommandBeanInfo {

    /**
     * MakeComponentReusableCommandBeanInfo constructor.
     */
    public MakeComponentReusableCommandBeanInfo() {

    }

    /**
     * PublishedEventDescriptors.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // null means this command declares no published events.
        return null;
    }

    /**
     * MakeComponentReusableCommandBeanInfo getPropertyDescriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // null means no bean properties are exposed.
        return null;
    }

    /**
     * CommandDescriptor by setting the DisplayName of the command.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = null;

        // The display name is looked up in the product editor bundle under the key "AssyReuse".
        String s = VpmLanguage.VPMProductEditorRB.getString("AssyReuse");

        // The superclass supplies the descriptor; only its display name is replaced.
        bd = super.getBeanDescriptor();

        bd.setDisplayName(s);

        return bd;
    }

}
