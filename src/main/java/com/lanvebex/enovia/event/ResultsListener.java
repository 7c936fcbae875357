package com.lanvebex.enovia.event;

import java.util.EventListener;

/**
 * The results listener for the results generator
 * @see ResultsGenerator
 */
public interface ResultsListener extends EventListener {
	
	/**
	 * Set the result to true or false
	 * @param result true or false to set the result to
	 */
	public abstract void setResult(boolean result);
}
