/*
 * Contract with one operation, dispatch, implemented by CATSpecEventLog.
 */
package com.lanvebex.FeatureModeler.CATEventModule.CATEventLog;

public interface CATIEventLog {
	public void dispatch();
}
