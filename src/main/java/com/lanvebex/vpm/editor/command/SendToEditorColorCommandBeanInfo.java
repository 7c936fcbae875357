/*
 * Bean metadata for SendToEditorColorCommand, which publishes a single "EnovToEditor" event set
 * and declares no properties of its own. Introspection reads it together with a localized menu
 * label and the colour icon.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SendToEditorColorCommandBeanInfo extends CommandBeanInfo {
    
	private Class bClass;
    public SendToEditorColorCommandBeanInfo() {
	try {
	    // The descriptors built later all refer to the class found here.
	    bClass = Class.forName("com.lanvebex.vpm.editor.command.SendToEditorColorCommand");
	} 
	catch (Exception nf) {}
	   
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
	    Class lClass = null;
 	 	try{
 	 		// This listener interface must declare EnovToEditorPerformed, the only listener method
 	 		// named below.
 	 		lClass = Class.forName("com.lanvebex.vpm.editor.event.EnovToEditorListener");
 	 	}	
       		catch(Exception nf){
       		}

	     String[] lListenerMethodNames = {"EnovToEditorPerformed"};


	     // The add and remove names match the public methods of SendToEditorColorCommand; because
	     // introspection accepts an abstract class, descriptors can be built for it as well.
	     EventSetDescriptor ces = new EventSetDescriptor(bClass,
               	 	"EnovToEditor",
                	lClass,lListenerMethodNames,"addEnovToEditorListener","removeEnovToEditorListener");
	    ces.setDisplayName("send enov to editor");	
		 	
	    return new EventSetDescriptor[] {ces};
        } catch (IntrospectionException fe) {
	    throw new Error(fe.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
	// Returning null lets the Introspector find properties by reflection.
	return null;
    }


    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bd;

	bd = super.getBeanDescriptor();
	// Only the display name changes, taken from the localized widget strings; the rest of the
	// superclass descriptor is kept as it is.
	bd.setDisplayName( EditorLanguage.getWidgetsString("VPMInteropActionColor.MenuItem"));
	return bd;
    }

    public Image getIcon(int type) {
	// The icon is the same image for every requested type.
	return ImageLoader.loadImagefromClassRoot("Resources/Color.gif");
    }
}
