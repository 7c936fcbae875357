package com.lanvebex.catweb.base.util;

import javax.swing.SwingUtilities;

/**
   If you want to do a job that takes a lot of time (loading a model for example), 
   you probably want to do it outside of the swing EventDispatcher Thread
   (to avoid the interface freezing).

   This abstract class manages the extra threaded job by separating it into two methodes :
   
   - doLongJob() : the Job that takes a lot of time
   - doGraphicJob() : the Job that does the graphic (i.e. display the model loaded)
 
 This graphic job is done in the Swing Event Dispatch Thread.
*/

public abstract class ThreadedJob {

	/** 
	 * This job is supposed to take a lot of time. Here is can be: loading a model
	 */
	protected abstract void doLongJob();

	/**
	 * This job is the graphic job that is done in the SwingEventDispatchThread.
	 * Here it is supposed to be something like the display of the model
	 */
	protected abstract void doGraphicJob();

	/**
	 * Well, just do the job for loading the model. 
	 * It is the only method to call if you want the job to be done
	 */
	public void doJob() {
		// A new thread per call, so calling doJob twice runs the two jobs concurrently.
		Thread thread = new Thread(new LongJobRunnable());
		try {
			thread.start();
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}

	class LongJobRunnable implements Runnable {

		public void run() {
			try {
				doLongJob();
			} catch (Exception e) {
				// Any Exception from doLongJob cancels doGraphicJob silently; Errors still
				// propagate.
				return;
			}
			// Queued on the Swing event dispatch thread, so doGraphicJob may touch components
			// while doLongJob must not.
			SwingUtilities.invokeLater(new GraphicJobRunnable());
		}
	}

	class GraphicJobRunnable implements Runnable {
		public void run() {
			doGraphicJob();
		}
	}
}
