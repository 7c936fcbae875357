package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;

import java.util.LinkedList;

/**
 * This class defines queue for worker thread
 * that export data.
 * 
 */
class SmgWorkQueue {

	//
	// variables
	//
	private Thread[] _workers;
	private LinkedList _queue = new LinkedList();
	
	/**
	 * Constructor.
	 * Creates list of worker threads 
	 * @param expSettings export settings
	 */
	SmgWorkQueue(SmgExportSettingsInterface expSettings) {
		
		// create as many worker threads as defined in the export settings
		_workers = new SmgXMLDataGenerationThread[expSettings.getNbGenProc()];
		for (int i = 0 ; i < _workers.length ; i++) 
			_workers[i] = new SmgXMLDataGenerationThread(expSettings, this);
		
	}

	/**
	 * Start the worker threads
	 *
	 */
	public void start() {
		// launch the WorkerThreads
		for (int i = 0 ; i < _workers.length ; i++) {
			_workers[i].start();
		}
	}

	/**
	 * Stop the worker threads
	 *
	 */
	public void stop() {
				
		// add fake work to unqueue the worker threads
		for (int i = 0 ; i < _workers.length ; i++) addWork(null);
		
		// join all worker threads
		for (int i = 0 ; i < _workers.length ; i++) {
			try {
				_workers[i].join();
				// Dropping the reference after join lets the finished thread be collected; start()
				// cannot be called again after stop().
				_workers[i] = null;
			}
			catch (InterruptedException e) { }
		}
		
	}
	
	/**
	 * Add work to the queue
	 * @param work
	 */
	public void addWork(String[] work) {
		
		synchronized (_queue) {

			// add work to the list
			_queue.add(work);
			
			// notify the worker threads
			_queue.notify();
			
		}
	
	}

	/**
	 * Wait for work to be available 
	 * and remove work from the queue.
	 */
	public String[] removeWork() {
		
		synchronized (_queue) {
			
			// wait for some work
			while (_queue.size() == 0) {
				try	{ _queue.wait(); }
				catch (InterruptedException e) { }
			}
		
			// Work is handed out first-in first-out.
			return (String[]) _queue.removeFirst();
		
		} 

	}

}
