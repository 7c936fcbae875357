/*
 * Describes TestCommand to the framework through Java Beans descriptors: two published event sets,
 * one property and a localized display name. Every descriptor is bound by name to classes and
 * methods. Renaming a listener method, an add or remove method, or the testColor accessors
 * therefore fails only at run time, where the IntrospectionException becomes an Error.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * This class allows the items of the panel to be displayed in the catweb
 * environnement.
 */

public class TestCommandBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {

		try {
			Class eventSource = this.getClass("com.lanvebex.catweb.basev4.catlet.command.TestCommand");
			Class vpmdoc = this.getClass("com.lanvebex.catweb.basev4.event.VPMDocumentListener");
			Class showdoc = this.getClass("com.lanvebex.catweb.basev4.event.ShowDocumentListener");
			// EventSetDescriptor checks that each of these names is a method of
			// VPMDocumentListener, and that TestCommand has the named add and remove methods.
			String[] documentDescriptors = {"vpmDocumentSelected", "vpmDocumentUnselected", "vpmDocumentOpened"};
			EventSetDescriptor documentSelected = new EventSetDescriptor(eventSource, "VPMDocument", vpmdoc, documentDescriptors, "addVPMDocumentListener", "removeVPMDocumentListener");
			documentSelected.setDisplayName("VPM Document Selected");
			String[] showdocumentDescriptors = {"showDocument", "noshowDocument"};
			EventSetDescriptor showDocument = new EventSetDescriptor(eventSource, "ShowDocument", showdoc, showdocumentDescriptors, "addShowDocumentListener", "removeShowDocumentListener");
			showDocument.setDisplayName("Show/NoShow Document");

			return new EventSetDescriptor[]{
				documentSelected,
				showDocument,
				};

		} catch (IntrospectionException e) {
			e.printStackTrace();
			Throwable fault = e;
			
			// After the stack trace is printed, the checked exception is rethrown unchecked as an
			// Error that carries only its text.
			throw new Error(fault.toString());
		}
	}


	public PropertyDescriptor[] getPropertyDescriptors() {
		Class c = getClass("com.lanvebex.catweb.basev4.catlet.command.TestCommand");
		PropertyDescriptor property;
		try {
			// Introspection needs a getTestColor and setTestColor pair on TestCommand, or it
			// throws here.
			property = new PropertyDescriptor("testColor", c);
		}
		catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
		return new PropertyDescriptor[]{property};
	}


	public BeanDescriptor getBeanDescriptor() {
		String name = BaseV4Language.getWidgetsString( "Test_Command_Title" );
		BeanDescriptor b = super.getBeanDescriptor();
		b.setDisplayName(name);
		return b;
	}

}
