package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Standard bean information class for the Set Effectivity command.
 */
public class ProductEditorSetEffectivityCommandBeanInfo extends CommandBeanInfo {
  
    /**
     * Resolved once when the class loads, so a later change of resource bundle does not change the
     * title.
     */
    private static final String  COMMAND_TITLE                = VpmLanguage.VPMProductEditorRB.getString(
    														"command_SetEffectivity.MenuItem");

	/**
	* No published events.
	*
	* @return EventSetDescriptor[] always null.
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors() { return null; }
 	
 	/**
	* No properties.
	*
	* @return PropertyDescriptor[] always null.
	*/
	public PropertyDescriptor[] getPropertyDescriptors() { return null; }
 
	/**
	* BeanInfo associated with this class.
	*
	* @return BeanDescriptor The bean descriptor associated with this class.
	*
	* @see java.beans.BeanInfo#getBeanDescriptor()
	*/
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		// The display name shown for the command comes from the resource bundle entry for the Set
		// Effectivity menu item.
		bd.setDisplayName(COMMAND_TITLE);
		// Short help is set to a single space rather than left unset.
		bd.setValue("shortHelp", " ");
		return bd;
	}
}
