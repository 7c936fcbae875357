/*
 * Describes VPM1Command_QueryClash to Java Beans introspection: a single "Files" event set typed
 * by FilesListener, whose listeners attach through addFilesListener and removeFilesListener, plus
 * a replaced display name and no icon.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class VPM1Command_QueryClashBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors()	{

		try {
			Class beanClass = getClass("com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1Command_QueryClash");
			Class adapterClass  = getClass("com.lanvebex.catweb.base.event.FilesListener");
			// EventSetDescriptor looks up each of these three methods on FilesListener by
			// reflection, so renaming any of them there makes the constructor throw
			// IntrospectionException.
			String filesEvent[]={"filesSelected","filesUnselected","filesOpened"};
			EventSetDescriptor filesSetDesc = new EventSetDescriptor(beanClass  ,     // Bean Class
					"Files",                    // general event name
					adapterClass,               // Adapter class name
					filesEvent,                 // Events available in this adapter
					"addFilesListener",         // To add to the source an Adapter
					"removeFilesListener"       // To remove from the source an Adapter
			);

			filesSetDesc.setDisplayName("Files Selected");
			
			EventSetDescriptor events[] = {filesSetDesc};
			return events;

		} catch(IntrospectionException e) {
			System.out.println("erreur introspection"+e) ;
			// The failure is rethrown as an Error, so a mismatch stops introspection instead of
			// returning no descriptors.
			throw new Error(e.toString()); 
		}

	}
	public Image getIcon(int type) {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		String name = new String("COUCOU");
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(name);

		return result;
	}
}
