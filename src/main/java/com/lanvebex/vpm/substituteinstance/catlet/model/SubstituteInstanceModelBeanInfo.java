/*
 * Describes SubstituteInstanceModel to the bean framework: it exposes no properties, labels the
 * bean with a localized text and publishes one event set, DocumentEditor, delivered through
 * documentEditorPerformed.
 */
package com.lanvebex.vpm.substituteinstance.catlet.model;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the substitute instance model
 */
public class SubstituteInstanceModelBeanInfo
    extends CommandBeanInfo
{

    /**
     * Resolved by name with the inherited getClass helper and used as the source class of the
     * event-set descriptor.
     */
    protected Class   beanClass = getClass("com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel");
    
    
    /**
     * Return property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // override action property
        return null;
    }

    /**
     * Return bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // Keeps the inherited descriptor and only replaces its display name with the localized
        // text.
        String shortDescription = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_sendtoDocViewer"));
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(shortDescription);

        return bd;
    }

  public EventSetDescriptor[] getPublishedEventDescriptors(){
	EventSetDescriptor[] eventSets = null;
		try{
			// Built by reflection over beanClass and the listener class; an IntrospectionException
			// becomes an Error, so no null array is returned.
			EventSetDescriptor esd = new EventSetDescriptor(beanClass,"DocumentEditor",getClass("com.lanvebex.vpm.event.DocumentEditorListener"),"documentEditorPerformed");

			esd.setDisplayName("Document Editor activation");

			eventSets = new EventSetDescriptor[] { esd };
		}catch(IntrospectionException ex){
			//impossibility to read the current class;
			throw new Error(ex.toString());
		}

	return eventSets;
  }

}
