/*
 * Publishes JavaBeans introspection metadata for the project driver bean: three event sets (files,
 * selection, reframe) that a bean builder can wire to listeners, no icon, and a display name set
 * on the descriptor taken from the CommandBeanInfo superclass. Each event set pairs the sender
 * class with a listener interface, the listener methods it fires and the add/remove registration
 * method names. Both the sender and the listeners are resolved by class name through getClass.
 */
package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class ProjectDriverBeanInfo extends CommandBeanInfo {

	/**
	 * Build table of event sets
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		EventSetDescriptor[] eventSetDescriptors = null;
		try {
			// The sender class is looked up once and shared by all three descriptors.
			Class clazzSender = getClass("com.lanvebex.catweb.filePDMDriver.ProjectDriver");

			// files listener
			Class clazzListener = getClass("com.lanvebex.catweb.base.event.FilesListener");
			String[] processList1 = {
				"filesSelected",
				"filesUnselected",
				"filesOpened"
			};
			// EventSetDescriptor raises IntrospectionException when introspection of the named
			// listener or add/remove methods fails, so every name in the list must match a real
			// method.
			EventSetDescriptor eventDescriptor1 = new EventSetDescriptor(
				clazzSender,
				"Files",
				clazzListener,
				processList1,
				"addFilesListener",
				"removeFilesListener");
			eventDescriptor1.setDisplayName("Files Selected");

			// selection listener
			Class clazzListener2 = getClass("com.lanvebex.catweb.base.event.SelectionListener");
			String[] processList2 = {
				"documentSelectionRequested",
				"elementSelectionRequested",
				"documentSelected",
				"elementSelected"
			};
			EventSetDescriptor eventDescriptor2 = new EventSetDescriptor(
				clazzSender,
				"Selection",
				clazzListener2,
				processList2,
				"addSelectionListener",
				"removeSelectionListener");
			eventDescriptor2.setDisplayName("Selection PathSelected");

			// reframe listener
			Class clazzListener3 = getClass("com.lanvebex.catweb.base.event.ReframeListener");
			String[] processList3 = {
				"elementReframed",
			  "documentReframed"
			};
			EventSetDescriptor eventDescriptor3 = new EventSetDescriptor(
				clazzSender,
				"Reframe",
				clazzListener3,
				processList3,
				"addReframeListener",
				"removeReframeListener");
			eventDescriptor3.setDisplayName("Reframe changed");

			// merge the listeners descriptors
			eventSetDescriptors = new EventSetDescriptor[] {
				eventDescriptor1,
				eventDescriptor2,
				eventDescriptor3
			};
		}
		catch (IntrospectionException ex) {
			// Turning the checked exception into an Error makes a mismatched descriptor fail at
			// introspection time. The array is built only after all three descriptors succeed, so
			// a partial array is never returned.
			throw new Error(ex.toString());
		}
		return eventSetDescriptors;
	}

	// ***************************************************************************
	// Mandatory screen facets as seen in a bean builder
	// ***************************************************************************
	/**
	 * Return the image
	 */
	public Image getIcon(int iconKind) {
		// Returning null for every iconKind tells the builder that no icon is available.
		return null;
	}

	/**
	 * Return the display name of the bean
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Creates a bean descriptor
		String displayName = new String("Project Driver");
		// Starting from the superclass descriptor keeps whatever it already sets and changes only
		// the display name.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(displayName);
		return beanDescriptor;
	}

} // class
