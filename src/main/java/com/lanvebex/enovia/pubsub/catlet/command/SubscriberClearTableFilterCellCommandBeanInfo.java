package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for the clear cell command; the label and tooltip share one localized string.
 */
public class SubscriberClearTableFilterCellCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Constructor
	 */
	public SubscriberClearTableFilterCellCommandBeanInfo() {
		super();
	}

		
    /**
     * Returns an array of PropertyDescriptors describing the editable properties
     * supported by SubscriberClearTableFilterCellCommand
     *
     * @returns array of PropertyDescriptors describing editable properties of the
     * clear cell.
     */
    public PropertyDescriptor[] getPropertyDescriptors(){
        // No editable properties or published events are declared; null lets introspection use its
        // defaults.
        return null;
    }

    /**
     * Returns an array of Descriptor for all of the events that clear cell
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
        renamedBean.setDisplayName(PubSubConstant.NLS_STR_CLEAR_CELL);
        renamedBean.setValue("shortHelp", PubSubConstant.NLS_STR_CLEAR_CELL);
        return renamedBean;
    }

}
