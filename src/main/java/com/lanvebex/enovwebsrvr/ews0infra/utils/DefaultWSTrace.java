/*
 * Trace registered with the given manager under the fixed name LCATraceMgr.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

class DefaultWSTrace extends WSTrace {
	public static final String DEFAULT_TRACE_NAME = "LCATraceMgr";

	/**
	 * Constructor
	 */
	public DefaultWSTrace(WSTraceMgr iMgr) {
		super(DEFAULT_TRACE_NAME, iMgr);
	}
}
