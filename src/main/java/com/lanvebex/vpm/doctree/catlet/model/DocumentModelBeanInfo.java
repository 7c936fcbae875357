/*
 * Describes a document command bean for introspection. It publishes one DocumentEditor event set,
 * exposes no properties and gives the bean a localized display name. The DocumentModel class
 * reference in beanClass is the source type of the event descriptor.
 */
package com.lanvebex.vpm.doctree.catlet.model;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class DocumentModelBeanInfo extends CommandBeanInfo {
	protected Class beanClass = getClass("com.lanvebex.vpm.doctree.catlet.model.DocumentModel");


	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
			EventSetDescriptor[] descriptors = new EventSetDescriptor[1];

			// Binds the DocumentEditor event to the DocumentEditorListener type and its
			// documentEditorPerformed method. An introspection failure is rethrown as an Error.
			descriptors[0] = new EventSetDescriptor(beanClass
							, "DocumentEditor"
							, getClass("com.lanvebex.vpm.event.DocumentEditorListener")
							, "documentEditorPerformed");

			descriptors[0].setDisplayName("Document Editor activation");
			return descriptors;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}


	public PropertyDescriptor[] getPropertyDescriptors() {
		// No property for this Command
		return null;
	}


	public BeanDescriptor getBeanDescriptor() {
		String strBeanDisplayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_sendtoDocViewer"));

		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(strBeanDisplayName);

		return beanDescriptor;
		}
	}
