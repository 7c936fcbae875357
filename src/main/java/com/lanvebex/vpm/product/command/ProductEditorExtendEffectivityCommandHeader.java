package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;

/**
 * The ProductEditorExtendEffectivityCommandHeader is a command header used to open contextual editor
 * menu with the option  "Extend Effectivity".<br>
 *
 * @see			IIApplicabilityHeader
 * @see			InstanceSelectedEvent
 */
public class ProductEditorExtendEffectivityCommandHeader extends IIApplicabilityHeader {
	/**
     * Occurs when a selection of object is executed.
	 * Delegates to the super class.
     * @param evt InstanceSelectedEvent object
	 * @see InstanceSelectedEvent
	 * @see IIApplicabilityHeader
     */
	public void  InstanceSelected(InstanceSelectedEvent evt) {
		// No behaviour is added; the override only delegates to the parent.
		super.InstanceSelected(evt);
	}
}
