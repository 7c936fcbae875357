package com.lanvebex.vpm.alternatePart.catlet.event;

import java.util.EventListener;

/**
 * This interface should be implemented by
 * all the objects willing to be notified
 * when a AlternatePartEvent object
 * is emited by the AlternatePartView object.
 * @see AlternatePartEvent
 * and the referenced classes and methods.
 */
public interface AlternatePartEventListener extends EventListener
{

	/**
	 * @param event the AlternatePartEvent related to this
	 * performed action.
	*/
      public void alternatePartPerformed(AlternatePartEvent event);
}
