package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
*
* @usage	The Java Beans get the metadata about the Applyfilter command   
* 
*/
public class SubscriberApplyTableFilterCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Constructor
	 */
	public SubscriberApplyTableFilterCommandBeanInfo() {
		// Bean metadata for the apply filter command; only the display name and help text are
		// customised.
		super();
	}

    /**
     * Returns an array of PropertyDescriptors describing the editable properties
     * supported by SubscriberApplyTableFilterCommand
     *
     * @returns array of PropertyDescriptors describing editable properties of the
     * apply table filter.
     */
    public PropertyDescriptor[] getPropertyDescriptors(){
        // Null means no editable properties are declared, so introspection falls back to its
        // defaults.
        return null;
    }

    /**
     * Returns an array of Descriptor for all of the events that apply table filter
     * class may fire.
     *
     * @returns array of EventsetDescriptors describing all of the events which
     * are multi-cast to other objects.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }

    /**
    * Returns the BeanDescriptor describing this object
    *
    * @returns a BeanDescriptor describing the object
    */
    public BeanDescriptor getBeanDescriptor() {
        //create the bean descriptor object
        BeanDescriptor renamedBean = super.getBeanDescriptor();
        // The same localized string serves as both the menu label and the tooltip.
        renamedBean.setDisplayName(PubSubConstant.NLS_STR_APPLY_FILTER);
        renamedBean.setValue("shortHelp", PubSubConstant.NLS_STR_APPLY_FILTER);
        return renamedBean;
    }

}
