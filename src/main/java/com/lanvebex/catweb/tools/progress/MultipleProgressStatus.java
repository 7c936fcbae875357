package com.lanvebex.catweb.tools.progress;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Runs the queued tasks one after another on its own thread and relays progress calls from each
 * task to its views.
 */
public class MultipleProgressStatus extends Thread implements ProgressView,
                                                              ProgressViewListener
                                                              {

	/**
	 * Set once at class load when the OdtParam system property exists; it adds the extra step in
	 * fireEndProgressEvent.
	 */
	public static boolean envOdt=false;

	protected ProgressTasksStack tasksStack;
	protected Vector progressViews;
	protected Vector progressStatusListeners;
	protected UploaderThread uploader;
	protected DownloaderThread downloader;
	protected ProgressStatus progressStatus;
	protected Vector viewListeners = new Vector();
	protected int numberOfTasks=0;
	protected int numberOfTasksProcessed=0;
	protected boolean autoReframeMode = true;
	private boolean endEventFired = false;

	static {
		try {
			if ( System.getProperty( "OdtParam" ) != null) {
				envOdt = true;
			}
		} catch (Exception e) {
		}
	}

	public MultipleProgressStatus(ProgressTasksStack tasksStack) {

		progressViews = new java.util.Vector(0);
		progressStatusListeners = new java.util.Vector(0);
		uploader = null;
		downloader = null;
		progressStatus = null;
		this.tasksStack = tasksStack;
		// The stack gets the same listener vector, so later additions reach it too.
		this.tasksStack.setProgressStatusListeners(progressStatusListeners);
		this.tasksStack.addProgressView(this);
		// The count is taken once here and used in messages as the total, such as "(2/5)".
		numberOfTasks = this.tasksStack.size();
		setName("MultipleProgressStatus");
	}

	private synchronized void reset() {
		Trace.print(this.currentThread().getName());
		Trace.println("-->reset tasks");

		// Any running task is cancelled before the stack is cleared, and the end event is then
		// fired, only once per run.
		if (progressStatus != null) {
			progressStatus.cancel();
			progressStatus = null;
		}

		tasksStack.reset();

		if (!endEventFired) {
			endEventFired = true;
			fireEndProgressEvent();
		}
	}

	private synchronized void startNextTask() throws ProgressException {
		Trace.print(this.currentThread().getName());
		Trace.println("-->processNextTask1");

		// An empty stack throws ProgressException, which ends run through the normal end path.
		if (tasksStack.size()>0) {
			numberOfTasksProcessed ++;
			this.uploader = tasksStack.getUploader();
			this.downloader = tasksStack.getDownloader();
			this.progressStatus = tasksStack.getProgressStatus();
			progressStatus.setAutoReframeMode(autoReframeMode);
			// The task is removed before its progress starts, so tasksStack.size() already counts
			// only what is left.
			tasksStack.removeTask();
			try{
				progressStatus.startProgress();
			}
			catch(Exception exc){
				throw new ProgressException();}
		}
		else
			throw new ProgressException();
	}

	private void waitForEndOfTask() throws ProgressException {
		try{
			// Both threads of the task are joined; an interrupt or any other error becomes a
			// ProgressException and stops the whole run.
			this.downloader.join();
			this.uploader.join();
		}
		catch(Exception exc){throw new ProgressException();}
	}

	public void cancel() {
		reset();
	}

	public void run() {

		try {
			// The loop ends only by a ProgressException, and reset then fires the end event.
			while (true) {
				startNextTask();
				waitForEndOfTask();

				if (progressStatus != null) {
					progressStatus.cancel();
					progressStatus.cleanup();
					progressStatus = null;
				}
			}
		}
		catch(ProgressException exc) {
			Trace.print(this.currentThread().getName());
			Trace.println("-->main loop Progress Exception");
			reset();
		}
	}

	public void addProgressStatusListener(ProgressStatusListener l) {
		progressStatusListeners.addElement(l);
	}

	public void addProgressView(ProgressView view) {
		progressViews.addElement(view);
		view.addProgressViewListener(this);
	}

	private void removeFromViews() {
	}

	public void startProgress() {
		Trace.print("progressViews.size= ");
		Trace.println(progressViews.size());
		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).startProgress();
		}
	}

	public void endProgress() {
		// With tasks still queued the views are reset for the next task instead of being ended.
		if (tasksStack.size()>0)
			for (int i=0; i<progressViews.size(); i++) {
				((ProgressView)progressViews.elementAt(i)).resetProgress();
			}
		else
			for (int i=0; i<progressViews.size(); i++) {
				((ProgressView)progressViews.elementAt(i)).endProgress();
			}
	}

	public void resetProgress() {
		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).resetProgress();
		}
	}

	public void updatePercent(int percent) {
		// Calls from a task are dropped while no task is active, such as between tasks or after
		// reset.
		if(progressStatus == null) return;
		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).updatePercent(percent);
		}
	}

	public void setSource(String source) {
		if(progressStatus == null) return;
		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).setSource(source);
		}
	}

	public void setDestination(String destination) {
		if(progressStatus == null) return;
		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).setDestination(destination);
		}
	}

	public void setMessage(String message) {
		if(progressStatus == null) return;
		String m = message;
		// The task counter is added only when more than one task was queued.
		if (numberOfTasks > 1)
			m = message + " (" + String.valueOf(numberOfTasksProcessed) + "/" + String.valueOf(numberOfTasks) + ")";

		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).setMessage(m);
		}
	}

	public void setErrorMessage(String message) {
		if(progressStatus == null) return;
		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).setErrorMessage(message);
		}
	}

	public void setStop(boolean stop) {
		if(progressStatus == null) return;
		for (int i=0; i<progressViews.size(); i++) {
			((ProgressView)progressViews.elementAt(i)).setStop(stop);
		}
	}

	public void addProgressViewListener(ProgressViewListener l) {
	}

	public void fireProgressViewEvent(ProgressViewEvent e) {
	}

	public void fireEndProgressEvent() {
		// The event uses action code 6 as the end-of-progress signal to status listeners.
		ProgressStatusEvent pse = new ProgressStatusEvent(this, 6);
		for (int i=0; i<progressStatusListeners.size(); i++) {
			((ProgressStatusListener)progressStatusListeners.elementAt(i)).processProgressStatusEvent(pse);
		}

		// In the OdtParam environment the named class must load and its unlockPlayer methods run;
		// any failure exits the JVM with -1.
		if (envOdt) {
			Class clazz = null;
			String className = "com.lanvebex.catweb.thread.Excecutescape";
			ClassLoader sys_loader = ClassLoader.getSystemClassLoader();
			try {
				clazz =sys_loader.loadClass(className);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				System.exit(-1);
			}
			Method[] method = null;
			try {
				method = clazz.getMethods() ;
				for(int i = 0; i<method.length; i++) {
					if(method[i].getName().compareTo("unlockPlayer")==0) {
						method[i].invoke(null, null);
					}
				}
			} catch (InvocationTargetException e) {
				e.getTargetException().printStackTrace();
				System.exit(-1);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(-1);
			}
		}

	}

	public void processProgressViewEvent(ProgressViewEvent e) {
		if (e==null) return;
		// Action 0 from a view cancels all remaining tasks.
		if (e.getProgressAction()==0) {
			reset();
		}
	}

	public void setAutoReframeMode(boolean b) {
		this.autoReframeMode = b;
	}
}
