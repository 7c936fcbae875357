/*
 * Carries a batch of document entries between the manager's queues and the worker threads,
 * together with an id, a debug flag, the executor name, and a list of execution logs that
 * setResult appends and encodeLog writes as Log elements.
 */
package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.catweb.documents.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

class WorkUnit {

	WorkUnit(DocEntry[] d, boolean debug) {
		_entries = d;
		_debug = debug;
		_exelogs = new ArrayList(1);
	}
	String getId()
	{
		return _id;
	}
	
	boolean isDebug()
	{
		return _debug;
	}

	String getDocType() {
		// The type comes from the first entry's extension, so the array must not be empty.
		return _entries[0]._ext;
	}

	DocEntry[] getDocEntries() {
		return _entries;
	}

	List getDocEntriesAsList() {
		return Arrays.asList(_entries);
	}

	Document[] getDocuments() {
		Document[] d = new Document[_entries.length];
		for (int i = 0; i < d.length; ++i)
			d[i] = _entries[i]._doc;
		return d;
	}

	String[] getDocLocalPaths() {
		String[] path = new String[_entries.length];
		for (int i = 0; i < _entries.length; ++i)
			path[i] = _entries[i]._path;
		return path;
	}

	/**
	 * Both lists are cleared and then filled in step for each entry that needs a download; the
	 * return value is the last extension found, or null if none is found.
	 */
	String getRepsToDownload(List fuuid, List name) {
		fuuid.clear();
		name.clear();
		String rep = null;
		for (int i = 0; i < _entries.length; ++i) {
			String r = _entries[i].getRepExtToDownload();
			if (r != null) {
				rep = r;
				fuuid.add(_entries[i].getFullUuid());
				name.add(_entries[i].getDocName());
			}
		}
		return rep;
	}

	void setExecutor(String executor) {
		_executor = executor;
	}

	void setResult(String cmdline, int retCode, String log) {
		ExecutionLog x = new ExecutionLog(cmdline, retCode, log);
		_exelogs.add(x);
	}

	void encodeLog(org.w3c.dom.Document root, Element parent) {
		for (int i = 0; i < _exelogs.size(); ++i) {
			Element e = root.createElement("Log");
			parent.appendChild(e);
			// Every Log element carries the same executor, the one last set.
			e.setAttribute("exe", _executor);
			ExecutionLog log = (ExecutionLog) _exelogs.get(i);
			e.setAttribute("cmd", log._cmdline);
			e.setAttribute("code", Integer.toString(log._retCode));
			e.appendChild(root.createCDATASection(log._log));
		}
	}

	class ExecutionLog {
		String _cmdline;
		int _retCode;
		String _log;

		ExecutionLog(String cmdline, int retCode, String log) {
			_cmdline = cmdline;
			_retCode = retCode;
			_log = log;
		}
	}

	private static String _repExtToDownload = null;
	private static int _counter = 1;
	/**
	 * Ids count up from 1 in construction order across all units.
	 */
	private String _id = Integer.toString(_counter++);
	private DocEntry[] _entries;
	private boolean _debug;
	private String _executor;
	private ArrayList _exelogs;
}
