package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for the clear row command; the label and tooltip share one localized string.
 */
public class SubscriberClearTableFilterRowCommandBeanInfo extends CommandBeanInfo {

    
	/**
	 * Constructor
	 */
	public SubscriberClearTableFilterRowCommandBeanInfo() {
		super();
	}

		
    /**
     * Returns an array of PropertyDescriptors describing the editable properties
     * supported by SubscriberClearTableFilterRowCommand
     *
     * @returns array of PropertyDescriptors describing editable properties of the
     * clear filter.
     */
    public PropertyDescriptor[] getPropertyDescriptors(){
        // No editable properties or events are declared; null defers to default introspection.
        return null;
    }

    /**
     * Returns an array of Descriptor for all of the events that clear filter
     * class may fire.
     *
     * @returns array of EventsetDescriptors describing all of the events which
     * are multi-cast to other objects.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
        //create the bean descriptor object
        BeanDescriptor renamedBean = super.getBeanDescriptor();
        renamedBean.setDisplayName(PubSubConstant.NLS_STR_CLEAR_ROW);
        renamedBean.setValue("shortHelp", PubSubConstant.NLS_STR_CLEAR_ROW);
        return renamedBean;
    }

    
    
}
