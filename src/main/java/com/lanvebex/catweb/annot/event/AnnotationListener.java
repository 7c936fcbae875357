package com.lanvebex.catweb.annot.event;

import java.util.EventListener;

/**
 * Used for describing listener to Command Commands panel.
 */
public interface AnnotationListener extends EventListener {

	/**
	 * Called once for each click on a bar button.
	 */
	public void actionPerformed(AnnotationEvent evt);
}
