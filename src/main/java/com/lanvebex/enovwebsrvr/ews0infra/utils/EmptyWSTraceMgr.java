/*
 * Trace manager that keeps no state. Every component gets the shared EmptyWSTrace, and starting or
 * ending a method records nothing. The call stack always reports a depth of 0 and an empty indent.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

/**
 * <code>EmptyWSTraceMgr</code> does not write trace contents anywhere.
 * <br/>
 * A shared instance is available through <code>getInstance</code>.
 */
class EmptyWSTraceMgr extends WSTraceMgr {
	private static WSTraceMgr instance;

	protected static WSTraceMgr getInstance() {
		if (instance == null) {
			instance = new EmptyWSTraceMgr();
		}
		return instance;
	}

	/**
	 * Does not write to a trace file
	 * @param iComponent the trace component name to write to
	 * @param iMethodName the name of the method that started tracing
	 * @return an empty trace instance
	 */
	protected WSTrace _startMethod(String iComponent, String iMethodName) {
		// The component name is ignored because every component shares one trace, and that trace
		// still forwards errors to WSTrace.printError.
		return _getTrace(iComponent);
	}

	/**
	 * Does not write to a trace file
	 * @param iComponent the trace component name to write to
	 */
	protected void _endMethod(String iComponent) {
	}

	/**
	 * Does not write to a trace file
	 * @param iComponent the trace component name to write to
	 * @return an empty trace instance
	 */
	protected WSTrace _getTrace(String iComponent) {
		return EmptyWSTrace.getInstance();
	}

	protected int getStackSize() {
		return 0;
	}

	protected String getIndent() {
		return "";
	}
}
