package com.lanvebex.enovwebviewer;

import java.util.LinkedList;

/**
 * Daemon worker that runs one script action on the viewer each time execute() wakes it.
 */
public class ENOVWebScriptingThread extends Thread {
	private Object lockObject = new Object();
	private boolean bHalted = false;
	private ENOVWebBaseViewer baseViewer = null;
	private String action = null;
	private LinkedList<String> pending = new LinkedList<String>();

	public ENOVWebScriptingThread(ENOVWebBaseViewer baseViewer) {
		setDaemon(true);
		this.baseViewer = baseViewer;
	}

	public void run() {
		while (!bHalted) {
			try {
				synchronized (lockObject) {
					// Actions queued while the worker is busy in baseViewer.execute stay in
					// pending and are run in order on the following passes.
					while (pending.isEmpty() && !bHalted) {
						lockObject.wait();
					}
					action = pending.poll();
				}
				if (!bHalted) {
					baseViewer.execute(action);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void halt() {
		// Set before notifying so the woken worker sees the flag and skips execute.
		bHalted = true;
		synchronized (lockObject) {
			lockObject.notify();
		}
	}

	public void execute(String value) {
		synchronized (lockObject) {
			pending.add(value);
			lockObject.notify();
		}
	}
}
