/*
 * Describes, for JavaBeans introspection, the single answer event set the plug-in exposes. The
 * constructor loads the plug-in class by name, and getEventSetDescriptors builds a descriptor
 * tying the answer listener interface and its receiveAnswer method to the plug-in's
 * addAnswerListener and removeAnswerListener methods.
 */
package com.lanvebex.vpm.xmlplugin;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ENOVXmlPlugInBeanInfo extends SimpleBeanInfo
{

    //
    // Members
    private Class beanClass;

    public ENOVXmlPlugInBeanInfo()
    {
        try
        {
            // If loading fails the exception is ignored and beanClass stays null.
            beanClass = Class.forName("com.lanvebex.vpm.xmlplugin.ENOVXmlPlugIn");
        }
        catch (Exception e)
        {
            // This should never happen
        }
    }

    // ==================================================================
    //  Bean Methods and Properties
    // ==================================================================
    // ------------------------------------------------------------------
    //    getEventSetDescriptors
    //        return the set of event descriptors, one per event ENOVXmlPlugIn
    //        generates.
    // ------------------------------------------------------------------
    public EventSetDescriptor[] getEventSetDescriptors()
    {
        try
        {
            Class listener = null;
            try
            {
                // A lookup failure is ignored here and leaves listener null.
                listener = Class.forName("com.lanvebex.vpm.editor.event.ENOVAnswerListener");
            }
            catch (Exception e)
            {
            }
            String[] listenerMethodNames = { "receiveAnswer" };
            // The EventSetDescriptor constructor looks up the named add and remove methods on
            // beanClass by reflection, so renaming them in the plug-in must be mirrored here or an
            // IntrospectionException results.
            EventSetDescriptor myTestCommunicationListener =
                                      new EventSetDescriptor(beanClass,
                                                             "ENOVAnswerEvent",
                                                             listener,
                                                             listenerMethodNames,
                                                             "addAnswerListener",
                                                             "removeAnswerListener");
            myTestCommunicationListener.setDisplayName("New Plug-in answer event");
            return new EventSetDescriptor[] { myTestCommunicationListener };
        }
        catch (IntrospectionException ex)
        {
            // An introspection failure becomes an unchecked Error because this method does not
            // declare the checked exception.
            throw new Error(ex.toString());
        }
    }

}
