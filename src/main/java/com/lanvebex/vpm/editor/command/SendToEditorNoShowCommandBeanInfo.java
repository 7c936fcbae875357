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
 * Bean info for SendToEditorNoShowCommand.
 * 
 */
public class SendToEditorNoShowCommandBeanInfo
    extends CommandBeanInfo
{
    // The described bean class.
    private Class beanClass;

	public SendToEditorNoShowCommandBeanInfo() {
        try {
            // If this load fails, beanClass stays null and the descriptor built later fails.
            beanClass = Class.forName( "com.lanvebex.vpm.editor.command.SendToEditorNoShowCommand" );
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
				// A null clClass here makes the EventSetDescriptor constructor fail.
				clClass = Class.forName("com.lanvebex.vpm.editor.event.EnovToEditorListener"); 
        	} catch (Exception e) {
        		// Should never happen
       		}
            String [] names = { "EnovToEditorPerformed" };
            
	    // The add and remove method names must match the command's public methods, or an
	    // IntrospectionException is raised.
	    EventSetDescriptor enovToEditor = new EventSetDescriptor( beanClass,"EnovToEditor",
	    	clClass,	names,
		    "addEnovToEditorListener", "removeEnovToEditorListener" );
	    enovToEditor.setDisplayName( "send enov to editor" );
	    return new EventSetDescriptor[] { enovToEditor };
            
        } catch (IntrospectionException exception) {
            // The IntrospectionException is rethrown as an Error carrying only its message text.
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
        beanDesc.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropActionHide.MenuItem"));
	    return beanDesc;
    }

    /**
     * @param iconKind a constant defined in java.beans.BeanInfo
     * @return The icon that represents the current bean, whatever the kind asked.
     */
    public Image getIcon(int iconKind) {
        // The same image is returned for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/NoShow.gif"); 
    }


}
