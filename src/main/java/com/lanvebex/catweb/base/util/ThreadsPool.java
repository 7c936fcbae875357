/*
 * Runs Runnable jobs on worker threads whose number grows on demand from a minimum up to a
 * maximum. executeRunnable may start one more PooledThread when no worker is idle, then adds the
 * job to a shared RunnableStack. Each worker loops, taking jobs oldest first and blocking while
 * none is queued. The thread counters and thread list are shared between the pool and its workers,
 * and are changed while holding the stack's monitor.
 */
package com.lanvebex.catweb.base.util;

import java.util.Vector;

public class ThreadsPool {
	private int				minCapacity;	// minimum number of threads
	private int				maxCapacity;	// maximum number of threads
	private int				currentNumber;	// current number of threads (allocated)
	private int				freeNumber;		// current number of threads (available)
	
	private Vector			threadsList;	// list of allocated threads
	/**
	 * Job queue shared by all workers; its monitor also guards currentNumber, freeNumber and
	 * threadsList.
	 */
	private RunnableStack	stack;
	
	private static ThreadsPool	instance	= null;
	
	private static class PooledThread extends Thread {
		private final ThreadsPool pool;
		
		private PooledThread(ThreadsPool poolparam) {
			pool = poolparam;
		}
		
		public void run() {
			try {
				while (true) {
					Runnable job = pool.stack.unstackRunnable();//wait for some job to be available
					
					if(job == null) break;
					
					// decrease the number of available threads
					synchronized (pool.stack) {
						// A worker counts as busy from taking a job until the job returns, and
						// executeRunnable reads this count to decide whether to grow.
						pool.freeNumber--;
					}
					
					//run the job without 'sync' to allow some opened access to the pool
					job.run();
					
					// increase the number of available threads
					synchronized (pool.stack) {
						pool.freeNumber++;
					}
				}

			} catch (Exception e) {
				// ignore all error logs
			}//we finish only if we receive a null job
			
			// remove this object from the global threads list, then decrease number of thread
			synchronized (pool.stack) {
				pool.threadsList.removeElement(this);
				pool.currentNumber--;
			}
		}
	}
	
	private class RunnableStack {
		private Vector	runnableList	= new Vector();
		
		public RunnableStack() {
		}
		
		public synchronized Runnable unstackRunnable() {
			// A loop rather than a single wait, so a wake-up that finds the list empty goes back
			// to waiting; interruptions are swallowed and do not end the wait.
			while (runnableList.size() == 0) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
			Runnable job = null;
			try {
				job = (Runnable)runnableList.elementAt(0);
				runnableList.removeElementAt(0);
			} catch (ArrayIndexOutOfBoundsException ex) {
			}
			
			return job;
		}
		
		public synchronized void stackRunnable(Runnable r) {
			if(r != null){
				runnableList.addElement(r);
				// Wakes one waiting worker for each job added.
				notify();
			}
		}
		
	}//end private class RunnableStack
	
	public ThreadsPool(int minParam, int maxParam) {
		int i;
		// Example: (-2, 5) becomes min 0, max 5, and (4, 2) becomes min 4, max 4.
		if(minParam < 0) minParam = 0;
		if(maxParam < minParam) maxParam = minParam;
		minCapacity = minParam;
		maxCapacity = maxParam;
		stack = new RunnableStack();
		currentNumber = 0;
		freeNumber = 0;
		threadsList = new Vector();
		//create all allocated threads
		for (i = 0; i < minCapacity; i++) {
			Thread j = new PooledThread(this);
			threadsList.addElement(j);
			currentNumber++;
			freeNumber++;
			j.start();
		}
	}
	
	public static ThreadsPool getInstance() {
		if (instance == null) {
			// set min capacity to 1, and max capacity to 10
			instance = new ThreadsPool(1, 10);
		}
		return instance;
	}
	
	/**
	 * Example with getInstance's (1, 10): the first call finds one idle worker and only queues the
	 * job; while that job runs freeNumber is 0, so the next call starts a second thread and
	 * currentNumber becomes 2.
	 */
	public synchronized void executeRunnable(Runnable job) {
		//if no more thread, allocate
		if (freeNumber == 0 && currentNumber < maxCapacity) {
			Thread j = new PooledThread(this);
			synchronized(stack){
				threadsList.addElement(j);
				currentNumber++;
				// Counted as free before it starts, so a following call does not start another
				// thread before this one takes its job.
				freeNumber++;
			}			
			j.start();
		}
		//stack the request for an available thread : wake up the pooled thread until stack availlable
		stack.stackRunnable(job);
	}
	
}
