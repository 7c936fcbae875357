/*
 * Describes IdentChangesCmd to JavaBeans introspection. It declares no property descriptors and
 * takes the display name from the product editor resource bundle key Identify_Changes. It
 * publishes one event set, CADEditor, whose listener method CADEditorPerformed is attached and
 * detached through the command's addCADEditorListener and removeCADEditorListener.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class IdentChangesCmdBeanInfo extends CommandBeanInfo {


    // --- must hold the bean class
    protected Class beanClass =
            getClass("com.lanvebex.vpm.product.command.IdentChangesCmd");

    public IdentChangesCmdBeanInfo() {
        super();
    }


///////////////////////////////////////////////////////////////////////////////////////////////////
/// Bean Description of  Properties
///////////////////////////////////////////////////////////////////////////////////////////////////

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returning null, the BeanInfo convention for having no explicit property information,
        // lists no properties of its own here.
        return null;
    }

    /**
     * @return The Bean Description
     */
    public BeanDescriptor getBeanDescriptor() {
        String command_items = VpmLanguage.VPMProductEditorRB.getString("Identify_Changes");

        // --- provide a specialized bean descriptor
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(command_items);
        return bd;
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
/// Bean Description of  Event
///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the Event Descriptors
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            Class listenerClass = null;
            try {
                // A failure to load the listener class is only printed, which leaves listenerClass
                // null for the descriptor built below.
                listenerClass = Class.forName("com.lanvebex.vpm.editor.event.CADEditorListener");
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
            String[] selLstn = {"CADEditorPerformed"};

            // The add and remove method names must match public methods of IdentChangesCmd; if
            // introspection cannot resolve them, the IntrospectionException is turned into an
            // Error below.
            EventSetDescriptor selSource = new EventSetDescriptor(beanClass,
                    "CADEditor", listenerClass, selLstn, "addCADEditorListener", "removeCADEditorListener");

            // Unlike the bean display name, this event set label is a fixed string and not looked
            // up in a resource bundle.
            String editor_items =
                    "CAD Editor action";

            selSource.setDisplayName(editor_items);
            EventSetDescriptor[] sd = {selSource};

            return sd;
        } catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }

    }
}
