/*
 * Describes EditPartVersionCommand to the bean framework: its TransferObject event set, a display
 * name from the instance editor resource bundle, and no declared properties.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EditPartVersionCommandBeanInfo extends CommandBeanInfo {

/**
   * Retourne la description de l'evenement publie.
   * @return La description de l'evenement publie.
   */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        Class class1 = getClass("com.lanvebex.vpm.product.command.EditPartVersionCommand");
        Class class2 = getClass("com.lanvebex.vpm.event.TransferObjectListener");

        try {
            String as[] = {
                "transferObjectPerformed"
            };

            // The descriptor finds transferObjectPerformed and the add and remove methods by
            // reflection, so renaming them in EditPartVersionCommand raises IntrospectionException
            // here.
            EventSetDescriptor eventsetdescriptor1 = new EventSetDescriptor(class1, "TransferObject", class2, as, "addTransferObjectListener", "removeTransferObjectListener");

            eventsetdescriptor1.setDisplayName("Instance editor Firing TransferObjectEvent");

            return (new EventSetDescriptor[] {
                eventsetdescriptor1
            });
        } catch (IntrospectionException introspectionexception) {
            // Rethrown as an unchecked Error, because the method declares no checked exception.
            throw new Error(introspectionexception.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Under the java.beans BeanInfo contract, null asks for the properties to be found by
        // automatic analysis.
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The localized label is looked up under the key command_edit_pv.
        String s = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_edit_pv"));
        BeanDescriptor beandescriptor = super.getBeanDescriptor();
        beandescriptor.setDisplayName(s);
        return beandescriptor;
    }
}
