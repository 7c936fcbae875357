/*
 * Bean metadata for the close command, which the framework reads through CommandBeanInfo. The
 * constructor looks up the command class by name once, and every descriptor built later refers to
 * that class. The class publishes a single "EnovToEditor" event set and declares no properties of
 * its own. It also supplies a localized menu label and a fixed icon.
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

public class SendToEditorCloseCommandBeanInfo extends CommandBeanInfo {
    
	private Class bClass;
    public SendToEditorCloseCommandBeanInfo() {
	try {
		bClass = Class.forName("com.lanvebex.vpm.editor.command.SendToEditorCloseCommand");
	} 
	catch (Exception nf) {}
	   
    }
    /**
     * Gets the Event descriptor. 
     * 
     * @return An array of EventSetDescriptors
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
        	Class lClass = null;
		 	try{
		 		lClass = Class.forName("com.lanvebex.vpm.editor.event.EnovToEditorListener");
		 	}	
      		catch(Exception nf){
      		}

	     String[] lListenerMethodNames = {"EnovToEditorPerformed"};

	     // The EventSetDescriptor constructor checks that bClass has the named add and remove
	     // methods and that lClass has EnovToEditorPerformed; if any lookup fails it throws
	     // IntrospectionException, which is rethrown below as an Error.
	     EventSetDescriptor ces = new EventSetDescriptor(bClass,
       	 	"EnovToEditor",
        	lClass,lListenerMethodNames,"addEnovToEditorListener","removeEnovToEditorListener");
             
 	    ces.setDisplayName("send enov to editor");	
		 	
	    return new EventSetDescriptor[] {ces};
        } catch (IntrospectionException fe) {
	    throw new Error(fe.toString());
        }
    }	

    /**
     * Gets the property descriptor. : There is none for close :)  
     * 
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	// Under the JavaBeans rules, returning null rather than an empty array tells the Introspector
	// to find properties by reflection.
	return null;
    }

	/**
     * Gets the BeanDescriptor; 
     * 
     * @return BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bd;

	// Keeps everything the superclass descriptor already holds and replaces only the display name
	// with the localized menu-item text.
	bd = super.getBeanDescriptor();
	bd.setDisplayName( EditorLanguage.getWidgetsString("VPMInteropActionClose.MenuItem"));
	return bd;
    }

    public Image getIcon(int type) {
	// The requested icon type is ignored, so every size and colour variant gets the same image.
	return ImageLoader.loadImagefromClassRoot("Resources/Close.gif");
    }
}
