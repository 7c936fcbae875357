/*
 * Runs construct() on a named thread and then finished() on the event dispatch thread. The
 * constructor only prepares the thread, and startWorker starts it. When construct() ends, clear
 * marks the work done and wakes any get() callers. Shared fields are read and written only through
 * synchronized methods.
 */
package com.lanvebex.vpm.base.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() in a named worker thread, then finished() in the event dispatch
 * thread. The thread starts with startWorker(), which a subclass calls once its own
 * fields are set. get() waits for the value construct() gave.
 */
public abstract class NewSwingWorker
{
	private Object	value;
	private Thread	thread;
	/**
	 * Becomes true once construct() ends, normally or by exception, or on interrupt(); get() waits
	 * for it.
	 */
	private boolean	done	= false;


	public NewSwingWorker(String name)
	{
		final Runnable doFinished = new Runnable() {
			public void run() { finished(); }
		};
		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					// clear runs in finally, so a construct() that throws still releases the get()
					// waiters; finished() is then not scheduled because the exception leaves run.
					setValue(construct());
				}
				finally {
					clear();
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};
		// Created but not started; nothing runs until startWorker.
		thread = new Thread(doConstruct, name);
	}

	/**
	 * Computes the value, in the worker thread.
	 */
	public abstract Object construct();

	/**
	 * Called in the event dispatch thread after construct() returned; nothing by default.
	 */
	public void finished()
	{
	}

	/**
	 * Starts the worker thread.
	 */
	public void startWorker()
	{
		Thread t = getThread();
		// The thread is null once the work has ended or interrupt() was called, and then nothing
		// is started.
		if (t != null)
			t.start();
	}

	/**
	 * Interrupts the worker thread.
	 */
	public void interrupt()
	{
		Thread t = getThread();
		if (t != null)
			t.interrupt();
		// Marks the work done at once, so a waiting get() returns the value set so far, which may
		// be null.
		clear();
	}

	/**
	 * Waits for construct() to return and gives its value (null if interrupted).
	 */
	public synchronized Object get()
	{
		while (!done) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				// Keeps the caller's interrupt status set before returning null.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return value;
	}

	protected synchronized Object getValue()
	{
		return value;
	}

	private synchronized void setValue(Object x)
	{
		value = x;
	}

	private synchronized Thread getThread()
	{
		return thread;
	}

	private synchronized void clear()
	{
		// Dropping the thread makes later startWorker and interrupt calls do nothing.
		thread = null;
		done = true;
		notifyAll();
	}
}
