package com.lanvebex.enovwebviewer;

/**
 * Daemon worker that runs one script action on the viewer each time execute() wakes it.
 */
public class ENOVWebScriptingThread extends Thread {
	private Object lockObject = new Object();
	private boolean bHalted = false;
	private ENOVWebBaseViewer baseViewer = null;
	private String action = null;

	public ENOVWebScriptingThread(ENOVWebBaseViewer baseViewer) {
		setDaemon(true);
		this.baseViewer = baseViewer;
	}

	public void run() {
		while (!bHalted) {
			try {
				synchronized (lockObject) {
					// A notify sent while the worker is busy in baseViewer.execute is lost, and
					// action holds only the latest value, so calls made in that window are
					// dropped.
					lockObject.wait();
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
			action = value;
			lockObject.notify();
		}
	}
}
