/*
 * Holds the result of a session scan: graph ids, loadable and missing PSN paths, and an info text,
 * which the worker reads to choose the status text and button states.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.savesession;

import java.util.Collection;

public class SaveSessionData {
	private Collection _graphIds;
	private Collection _psnPaths;
	private Collection _missingPaths;
	private String _sessionInfo;

	SaveSessionData(Collection graphIds, Collection psnPaths, Collection missingPaths, String sessionInfo) {
		_graphIds = graphIds;
		_psnPaths = psnPaths;
		_missingPaths = missingPaths;
		_sessionInfo = sessionInfo;
	}

	public String getInfo() {
		return _sessionInfo;
	}

	public int getGraphIdCount() {
		return _graphIds.size();
	}

	public int getSavedPsnCount() {
		// Missing paths count as saved but not as loadable: 3 loadable and 2 missing give 5 saved
		// and 3 loadable.
		return _psnPaths.size() + _missingPaths.size();
	}

	public int getLoadablePsnCount() {
		return _psnPaths.size();
	}

	public Collection getLoadablePsns() {
		return _psnPaths;
	}
}
