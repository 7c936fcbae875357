package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean info for SendToEditorNoHighlightCommand.
 * 
 */
public class SendToEditorNoHighlightCommandBeanInfo
    extends CommandBeanInfo
{
    // The described bean class.
    private Class beanClass;

	public SendToEditorNoHighlightCommandBeanInfo() {
        try {
            // If the class cannot be loaded, beanClass stays null and the failure shows up later,
            // when the event descriptor is built.
            beanClass = Class.forName( "com.lanvebex.vpm.editor.command.SendToEditorNoHighlightCommand" );
        } catch (Exception e) {
        // Should never happen
        }
    }


    /**
     * Overrides getPublishedEventDescriptors so that it will return
     * the EnovToEditor event set.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
        	Class clClass = null;
        	try {
				// A load failure leaves clClass null, which the EventSetDescriptor constructor
				// then rejects.
				clClass = Class.forName("com.lanvebex.vpm.editor.event.EnovToEditorListener"); 
        	} catch (Exception e) {
        		// Should never happen
       		}
            // This name must match the listener method EnovToEditorPerformed exactly, because
            // introspection looks it up by name.
            String [] names = { "EnovToEditorPerformed" };
            
	    // The add and remove method names must match the public methods on the command class, or
	    // an IntrospectionException is raised.
	    EventSetDescriptor enovToEditor = new EventSetDescriptor( beanClass,"EnovToEditor",
	    	clClass,	names,
		    "addEnovToEditorListener", "removeEnovToEditorListener" );
	    enovToEditor.setDisplayName( "send enov to editor" );
	    return new EventSetDescriptor[] { enovToEditor };
            
        } catch (IntrospectionException exception) {
            // An introspection failure is rethrown as an Error carrying only the message text.
            throw new Error( exception.toString() );
        }
    }

    /**
     * Returns null: no specific property descriptors are given.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * @return The BeanDescriptor providing overall information about
     * the bean, such as its displayName, its customizer, etc.
     */
    public BeanDescriptor getBeanDescriptor() {
	    BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropActionDeshighlight.MenuItem"));
	    return beanDesc;
    }

    /**
     * @param iconKind a constant defined in java.beans.BeanInfo
     * @return The icon that represents the current bean, whatever the kind asked.
     */
    public Image getIcon(int iconKind) {
        // The same image is returned whatever iconKind is asked for.
        return ImageLoader.loadImagefromClassRoot("Resources/NoHighlight.gif"); 
    }


}
