/*
 * Runs as its own thread that starts queued transfer tasks one after another. A task is either a
 * ProgressStatus driving an uploader and downloader pair or a MultipleProgressStatus built from a
 * ProgressTasksStack. Callers queue tasks with addTask or addStackTask, then call startTask to
 * wake the run loop. The loop blocks in waitForNextStack while the queue is empty, and
 * processNextStack moves the head of the queue into runningTasks and starts it. lockNextStack
 * carries the wake-ups from startTask and end, end stops the loop, and cancel stops whatever is
 * running.
 */
package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Vector;

public class ProgressTasksManager extends Thread
{
    /**
     * When true, the task already running is cancelled and joined before the next one starts, so
     * at most one runs at a time.
     */
    private boolean singleTaskMode;
    /**
     * Tasks that processNextStack has started; cancel and end clear it.
     */
    private Vector runningTasks;

    /**
     * Pending tasks in FIFO order; index 0 is the next task to start.
     */
    private Vector listStack;
    /**
     * Set only by end, under lockNextStack; the run loop checks it after each wake-up.
     */
    private boolean end_it;
    
    /**
     * Monitor for the wait in waitForNextStack and the notify in startTask and end.
     */
    private Object lockNextStack = new Object();

    public ProgressTasksManager(boolean _singleTaskMode)
    {
    	end_it = false;
    	singleTaskMode  = _singleTaskMode;
        runningTasks	= new Vector(0);
        listStack		= new Vector();
        setName("TasksManager");
    }
    
    public void addStackTask(ProgressTasksStack _stackTask)
    {
    	addStackTask(_stackTask, true);
    }

    public void addStackTask(ProgressTasksStack _stackTask, boolean _autoReframe)
    {
        // Here MultipleProgressStatus is used as a thread: it gets a priority, and
        // processNextStack later starts and joins it.
        MultipleProgressStatus mps = new MultipleProgressStatus(_stackTask);
        mps.setAutoReframeMode(_autoReframe);
        
        // The mere presence of this environment variable raises the priority to normal; otherwise
        // the task thread runs at minimum priority.
        if(BrowserServices.getBrowserServices().getenv("THREAD_PRIORITY_NORMAL") != null)  //$NON-NLS-1$
        {
        	System.out.println("THREAD PRIORITY : Thread priority for MultipleProgressStatus in ProgressTasksManager set to NORMAL"); //$NON-NLS-1$
        	BrowserServices.get().setThreadPriority(mps, Thread.NORM_PRIORITY);
        }
        else
        {
        	BrowserServices.get().setThreadPriority(mps, Thread.MIN_PRIORITY);
        }
        // Only queued; it starts after startTask wakes the loop, or on a later loop pass if other
        // tasks are ahead of it.
        listStack.addElement(mps);
    }
    
    public void addTask(UploaderThread _uploaderThread, DownloaderThread _downloaderThread)
    {
    	addTask(_uploaderThread, _downloaderThread, true);
    }
    
    public void addTask(UploaderThread _uploaderThread, DownloaderThread _downloaderThread, boolean _autoReframe)
    {
        // If either thread is null the task is dropped without notice.
        if (_uploaderThread==null || _downloaderThread==null)
        {
            return;
        }

        ProgressStatus ps = new ProgressStatus(_uploaderThread,_downloaderThread);
        ps.setAutoReframeMode(_autoReframe);
        
        if(BrowserServices.getBrowserServices().getenv("THREAD_PRIORITY_NORMAL") != null)  //$NON-NLS-1$
        {
        	System.out.println("THREAD PRIORITY : Thread priority for downloader and uploader in ProgressTasksManager set to NORMAL"); //$NON-NLS-1$
        	BrowserServices.get().setThreadPriority(_downloaderThread, Thread.NORM_PRIORITY);
        	BrowserServices.get().setThreadPriority(_uploaderThread, Thread.NORM_PRIORITY);
        }
        else
        {
            BrowserServices.get().setThreadPriority(_downloaderThread, Thread.MIN_PRIORITY);
            BrowserServices.get().setThreadPriority(_uploaderThread, Thread.MIN_PRIORITY);
        }
        listStack.addElement(ps);
    }
    
    /**
     * Attaches the view to the task at the head of the queue, the next one to start; with an empty
     * queue the view is discarded.
     */
    public void addProgressView(ProgressView _pv) 
    {
    	if (listStack.size()>0)
    	{
    		if (listStack.elementAt(0) instanceof MultipleProgressStatus)
    		{
    			((MultipleProgressStatus)listStack.elementAt(0)).addProgressView(_pv);
    		}
    		if (listStack.elementAt(0) instanceof ProgressStatus)
    		{
    			((ProgressStatus)listStack.elementAt(0)).addProgressView(_pv);
    		}
    	}
    }
    
    /**
     * Same rule as addProgressView: only the next task gets the listener, and it is discarded when
     * nothing is queued.
     */
    public void addProgressStatusListener(ProgressStatusListener _psl) 
    {
    	if (listStack.size()>0)
    	{
    		if (listStack.elementAt(0) instanceof MultipleProgressStatus)
    		{
    			((MultipleProgressStatus)listStack.elementAt(0)).addProgressStatusListener(_psl);
    		}
    		if (listStack.elementAt(0) instanceof ProgressStatus)
    		{
    			((ProgressStatus)listStack.elementAt(0)).addProgressStatusListener(_psl);
    		}
    	}
    }
    
    private void waitForNextStack()
    {
    	Trace.print(currentThread().getName());
    	Trace.println("-->waitForNextStack"); //$NON-NLS-1$
    	
    	// Waits only when the queue is empty and end was not requested. The check is made under
    	// the lock that startTask and end notify on.
    	synchronized (lockNextStack)
        {
    		// Checking under the same lock that startTask and end notify on means a notify cannot
    		// slip in between the check and the wait. A wake-up of any kind returns to run, where
    		// processNextStack does nothing on an empty queue.
    		if (listStack.size()==0 && !end_it)
    		{
	    		try
				{
					lockNextStack.wait();
				}
				catch (InterruptedException e)
				{
				}
    		}
        }
    }
    
    public void startTask()
    {
    	Trace.print(currentThread().getName());
    	Trace.println("-->startStackTask"); //$NON-NLS-1$

    	// Notifies only when something is queued, so an empty queue keeps the loop asleep.
    	if (listStack.size() > 0)
    	{
    		synchronized (lockNextStack)
    		{
    			lockNextStack.notify();
    		}
    	}
    }
    
    public synchronized void processNextStack()
    {
    	if (listStack.size()==0)
    		return;
    	
    	Trace.print(currentThread().getName());
    	Trace.println("-->processNextStack"); //$NON-NLS-1$
    	
    	// join blocks this method, and any caller of the synchronized cancel, until the previous
    	// task's threads have ended.
    	if (singleTaskMode && runningTasks.size()>0)
    	{
    		if (runningTasks.elementAt(0) instanceof MultipleProgressStatus)
    		{
    			MultipleProgressStatus mps = ((MultipleProgressStatus)runningTasks.elementAt(0));
    			mps.cancel();
    			try
				{
    				mps.join();
				}
				catch (InterruptedException e)
				{
				}
    		}
    		else if (runningTasks.elementAt(0) instanceof ProgressStatus)
    		{
    			ProgressStatus ps = (ProgressStatus)runningTasks.elementAt(0);
    			ps.cancel();

    			// wait for both threads of the running task to end
    			try
				{
    				ps.getDownloaderThread().join();
				}
				catch (Exception e)
				{
				}
    			try
				{
    				ps.getUploaderThread().join();
				}
				catch (Exception e)
				{
				}

    		}
    		
    		// Removes only the head; in single-task mode that is the only running task.
    		runningTasks.removeElementAt(0);
    	}
    	
		// Recorded as running before it starts, so a concurrent cancel waiting on this monitor
		// will see it.
		runningTasks.addElement(listStack.elementAt(0));
		
    	if (listStack.elementAt(0) instanceof MultipleProgressStatus)
    	{
			((MultipleProgressStatus)listStack.elementAt(0)).start();
    	}
    	else if (listStack.elementAt(0) instanceof ProgressStatus)
    	{
			((ProgressStatus)listStack.elementAt(0)).startProgress();
    	}

    	// Leaves the queue only after starting, so addProgressView calls made meanwhile still
    	// reach this task.
    	listStack.removeElementAt(0);
    	
    	Trace.print(currentThread().getName());
    	Trace.println("-->processNextStack done."); //$NON-NLS-1$
    }
    
    public synchronized void cancel()
    {
		// A MultipleProgressStatus is stopped through BrowserServices with a ProgressException,
		// and a ProgressStatus is cancelled, which stops both of its threads.
		for (int i = 0; i < runningTasks.size(); i++) 
		{
			if (runningTasks.elementAt(i) instanceof MultipleProgressStatus)
			{
				BrowserServices.get().stopThread((MultipleProgressStatus)runningTasks.elementAt(i), new ProgressException());
			}
			else if (runningTasks.elementAt(i) instanceof ProgressStatus)
			{
				((ProgressStatus)runningTasks.elementAt(i)).cancel();
			}
		}
		
		// The list is cleared even if a task has not yet stopped.
		runningTasks.removeAllElements();
    }
    
    public void end()
    {
    	Trace.println("ProgressTaskManager.end()"); //$NON-NLS-1$
    	try
		{
			synchronized (lockNextStack)
			{
				// Flag and notify share the lock, so a loop about to wait either sees end_it or is
				// woken. Running tasks are forgotten but not stopped.
				end_it = true;
		    	lockNextStack.notify();
		    	runningTasks.removeAllElements();
			}
		}
		catch (Exception _e)
		{
		}
    }

    public void run()
    {
    	Trace.print(currentThread().getName());
    	Trace.println("-->processNextStack starting."); //$NON-NLS-1$
    	
    	try
		{
    		while (true)
			{
		    	waitForNextStack();
		    	
		    	// Checked after every wake-up, so end takes effect before any further queued task
		    	// starts.
		    	if (end_it) 
		    		break;
		    	
		    	processNextStack();
			}
		}
		catch (ProgressException e)
		{
			// A ProgressException reaching the loop cancels every running task and ends the
			// thread.
			cancel();
		}
		
    	Trace.print(currentThread().getName());
    	Trace.println("-->processNextStack ending."); //$NON-NLS-1$
    }
}
