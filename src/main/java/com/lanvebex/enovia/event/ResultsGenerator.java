/*
 * Registers and removes ResultsListener callbacks for the results it produces.
 */
package com.lanvebex.enovia.event;

public interface ResultsGenerator {	

	public abstract void addResultsListener(ResultsListener listener);	
	public abstract void removeResultsListener(ResultsListener listener);
}
