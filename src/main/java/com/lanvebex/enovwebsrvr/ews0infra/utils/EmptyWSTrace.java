/*
 * Trace that drops ordinary and warning lines but still reports errors through WSTrace, handed out
 * as one shared instance.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

/**
 * <code>EmptyWSTrace</code> discards trace lines and warnings; errors are still
 * passed on to <code>WSTrace</code>.
 * <br/>
 * A shared instance is available through <code>getInstance</code>.
 */
class EmptyWSTrace extends WSTrace {
	private static WSTrace instance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	protected static WSTrace getInstance() {
		if (instance == null) {
			instance = new EmptyWSTrace();
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	public EmptyWSTrace() {
		super();
	}

	/**
	 * Does not print anything
	 * @param iLine
	 */
	public void println(String iLine) {
	}

	public void printWarning(String iLine) {
	}

	/**
	 * Errors are never silenced, even though all other output is dropped.
	 */
	public void printError(String iLine) {
		super.printError(iLine);
	}
}
