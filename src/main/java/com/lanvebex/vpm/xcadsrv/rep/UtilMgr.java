package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Groups shells by upper-cased document type and feeds work units to worker threads through an
 * input queue and an output queue.
 */
class UtilMgr {

	UtilMgr(MessageLogger logger, File tmpDir, int nworker, Shell[] shells) {
		_logger = logger;
		_tmpDir = tmpDir;
		_shellTab = new HashMap();
		for (int i = 0; i < shells.length; ++i) {
			ArrayList list;
			// Keys are upper-cased so lookups ignore case; several shells may share one type.
			String type = shells[i].getDocType().toUpperCase();
			if (_shellTab.containsKey(type))
				list = (ArrayList) _shellTab.get(type);
			else {
				list = new ArrayList();
				_shellTab.put(type, list);
			}
			list.add(shells[i]);
		}
		_inQueue = new LinkedBlockingQueue();
		_outQueue = new LinkedBlockingQueue();
		_workers = new UtilThread[nworker];
	}

	boolean isDocTypeSupported(String docType) {
		return _shellTab.containsKey(docType.toUpperCase());
	}

	List getShellsForDocType(String docType) {
		return (List) _shellTab.get(docType.toUpperCase());
	}

	/**
	 * Returns the first non-null extension any shell asks for. HashMap order is unspecified, so if
	 * several shells answer, which one wins is not fixed.
	 */
	String getRepExtToDownload(List condition)
	{
		String repExtToDown = null;
		Set keys = _shellTab.keySet();
		Iterator itr = keys.iterator();
		
	    while (itr.hasNext()){
	    	List sh = (List) _shellTab.get(itr.next());
	    	Iterator itrSh = sh.iterator();
	    	while (itrSh.hasNext()){
	    		Shell she = (Shell) itrSh.next();
	    		repExtToDown = she.getRepExtToDownload(condition);
	    		if (repExtToDown!= null)
	    			break;
	    	}
	    	if (repExtToDown!= null)
    			break;
	    }
		return repExtToDown;
	}
	
	/**
	 * Start workers in MT
	 */

	public void start() {
		for (int i = 0; i < _workers.length; ++i) {
			_workers[i] = new UtilThread(i + 1, this, _tmpDir, _logger);
			_workers[i].start();
		}
	}

	/** Stop worker threads. Join them */

	public void stop() {
		// Must be set before the interrupts, so that takeWork sees it and returns null instead of
		// waiting again.
		_shutdown = true;
		// kick workers which will suicide
		for (int i = 0; i < _workers.length; ++i)
			_workers[i].interrupt();
		// join them
		for (int i = 0; i < _workers.length; ++i)
			try {
				_workers[i].join();
				_workers[i] = null;
			} catch (InterruptedException e) {
			}
	}

	/**
	 * Put an unit work in queue to be executed
	 * 
	 * @param work the unit work
	 */

	public void putWork(WorkUnit work) {
		boolean done = false;
		while (!done) {
			try {
				// Retries after an interrupt so that the work is never dropped.
				_inQueue.put(work);
				done = true;
			} catch (InterruptedException e) {
				// $$$ should be just ignored
			}
		}
	}

	/**
	 * take an unit work in input queue. Will wait forever if no entry exists.
	 * 
	 * @return the unit work
	 */

	public WorkUnit takeWork() {
		WorkUnit work = null;
		boolean done = false;
		while (!done) {
			try {
				work = (WorkUnit) _inQueue.take();
				done = true;
			} catch (InterruptedException e) {
				// An interrupt ends the wait only during shutdown; null then tells the worker to
				// exit.
				if (_shutdown == true)
					done = true;
			}
		}
		return work;
	}

	/**
	 * Put an unit work in the output queue to be collected
	 * 
	 * @param work the unit work
	 */

	public void putBackWork(WorkUnit work) {
		boolean done = false;
		while (!done) {
			try {
				_outQueue.put(work);
				done = true;
			} catch (InterruptedException e) {
				// $$$ should be just ignored
			}
		}
	}

	/**
	 * take an unit work in output queue. Will wait forever if no entry exists.
	 * 
	 * @return the unit work
	 */

	public WorkUnit takeBackWork() {
		WorkUnit work = null;
		boolean done = false;
		while (!done) {
			try {
				work = (WorkUnit) _outQueue.take();
				done = true;
			} catch (InterruptedException e) {
				// $$$ should be just ignored
			}
		}
		return work;
	}

	private MessageLogger _logger;
	private LinkedBlockingQueue _inQueue;
	private LinkedBlockingQueue _outQueue;
	private UtilThread[] _workers;
	private HashMap _shellTab;
	private File _tmpDir;
	private boolean _shutdown = false;
}
