/*
 * Bean metadata for SendToEditorHighlightCommand, which publishes a single "EnovToEditor" event
 * set and declares no properties of its own. It also supplies a localized menu label and the
 * highlight icon.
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

public class SendToEditorHighlightCommandBeanInfo extends CommandBeanInfo {
    
	private Class bClass;
    public SendToEditorHighlightCommandBeanInfo() {
	try {
	    // The command class is looked up once, and every descriptor built later refers to it.
	    bClass = Class.forName("com.lanvebex.vpm.editor.command.SendToEditorHighlightCommand");
	} 
	catch (Exception nf) {}
	   
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
	    Class lClass = null;
 	 	try{
 	 		lClass = Class.forName("com.lanvebex.vpm.editor.event.EnovToEditorListener");
 	 	}	
       		catch(Exception nf){
       		}

	     String[] lListenerMethodNames = {"EnovToEditorPerformed"};


	     // The add and remove names match the public methods of SendToEditorHighlightCommand; if
	     // introspection cannot find them, or the listener method, the IntrospectionException is
	     // rethrown as an Error.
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
	// Only the display name changes, taken from the localized highlight menu string.
	bd.setDisplayName( EditorLanguage.getWidgetsString("VPMInteropActionHighlight.MenuItem"));
	return bd;
    }

    public Image getIcon(int type) {
	// The same image is returned whatever icon type is requested.
	return ImageLoader.loadImagefromClassRoot("Resources/Highlight.gif");
}
}
