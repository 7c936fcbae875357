package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Enumeration;
import java.util.Vector;

public class ProgressTasksStack {

    /**
     * Three parallel queues indexed alike: 0 holds uploaders, 1 downloaders, 2 the ProgressStatus
     * built for each pair; every add and remove touches all three so index i names one task.
     */
    private Vector tasks[] = new Vector[3] ;

    /**
     * Create an empty tasks stack.
     */
    public ProgressTasksStack() {
    	tasks[0] = new Vector(0) ;
    	tasks[1] = new Vector(0) ;
    	tasks[2] = new Vector(0) ;
    }
    
    /**
     * Set the progress status listeners of the current tasks.
     */
    public void setProgressStatusListeners(Vector v) {
    	// Loops over the size of the uploader queue but reads the status queue; both stay the same
    	// length because addTask and removeTask change them together.
    	for (int i=0; i < tasks[0].size(); i++)
    		((ProgressStatus)tasks[2].elementAt(i)).setProgressStatusListeners(v) ;
    }
    /**
     * Add a download status listener of the current task.
     */
    public void addProgressStatusListener(ProgressStatusListener l) {
    	for (int i=0; i < tasks[0].size(); i++)
    		((ProgressStatus)tasks[2].elementAt(i)).addProgressStatusListener(l) ;
    }
    
    /**
     * Set the progress views of the current task.
     */
    public void setProgressViews(Vector v) {
    	for (int i=0; i < tasks[0].size(); i++)
    		((ProgressStatus)tasks[2].elementAt(i)).setProgressViews(v) ;
    }
    /**
     * Add a progress view of the current task.
     */
    public void addProgressView(ProgressView v) {
    	for (int i=0; i < tasks[0].size(); i++)
    		((ProgressStatus)tasks[2].elementAt(i)).addProgressView(v) ;
    }
    
    /**
     * Reset the stack.
     */
    public void reset() {
		Trace.print(Thread.currentThread().getName()) ;
		Trace.println("-->reset the tasks") ;
    	
    	// Statuses are cleaned up before the status queue is cleared, so each held ProgressStatus
    	// gets its cleanup call exactly once here.
    	tasks[0].removeAllElements() ;
    	tasks[1].removeAllElements() ;
    	Enumeration enumeration = tasks[2].elements();
        ProgressStatus status = null;
        while (enumeration.hasMoreElements()) {
            status = (ProgressStatus) enumeration.nextElement();
            status.cleanup() ;
        }
    	tasks[2].removeAllElements() ;
    }
    
    /**
    * Get the number of tasks in the stack.
    */
    public int size() {
    	return tasks[0].size() ;
    }
    
    /**
     * Get the current uploader thread.
     */
    public UploaderThread getUploader() {
    	// An empty uploader queue stands for an empty stack; queues 1 and 2 are assumed empty too.
    	if (tasks[0].size() == 0) 
    		return null ;
    	return (UploaderThread) tasks[0].elementAt(0) ;
    }
    
    /**
     * Get the current downloader thread.
     */
    public DownloaderThread getDownloader() {
    	if (tasks[0].size() == 0) 
    		return null ;
    	return (DownloaderThread) tasks[1].elementAt(0) ;
    }

    /**
     * Get the current progress status.
     */
    public ProgressStatus getProgressStatus() {
    	if (tasks[0].size() == 0) {
		  	Trace.print(Thread.currentThread().getName()) ;
			Trace.println("-->getProgressStatus tasks vide");
    		return null ;
    	}
    	// This only traces a null status; the same null is still returned.
    	if ((ProgressStatus) tasks[2].elementAt(0) == null) {
		  	Trace.print(Thread.currentThread().getName()) ;
			Trace.println("-->getProgressStatus tasks vide2");
    	}
    	return (ProgressStatus) tasks[2].elementAt(0) ;
    }
    
    /**
     * Remove the current tasks and pop the next one if
     * this exists.
     */
    public void removeTask() {
    	// Removing from an empty stack is a no-op instead of an index exception.
    	if (tasks[0].size() == 0) return ;

    	tasks[0].removeElementAt(0) ;
    	tasks[1].removeElementAt(0) ;
		tasks[2].removeElementAt(0) ;
    }
    
    /**
     * Add a download task in the stack.
     */
    public void addTask(UploaderThread uploader, DownloaderThread downloader) {
    	Trace.println("addTask-->...") ;
    	// Appends at the end while the getters read index 0, so tasks run first in, first out.
    	tasks[0].addElement(uploader) ;
    	tasks[1].addElement(downloader) ;
		tasks[2].addElement(new ProgressStatus(uploader, downloader)) ;
		
		// Any value of THREAD_PRIORITY_NORMAL, even an empty one, selects normal priority; when it
		// is unset both threads run at minimum priority.
		if (BrowserServices.getBrowserServices().getenv("THREAD_PRIORITY_NORMAL") != null) {
			System.out.println("THREAD PRIORITY : Thread priority for downloader and uploader in ProgressTasksStack set to NORMAL");
			BrowserServices.get().setThreadPriority(downloader, Thread.NORM_PRIORITY);
			BrowserServices.get().setThreadPriority(uploader, Thread.NORM_PRIORITY);
			
		}
		else
		{
			BrowserServices.get().setThreadPriority(downloader, Thread.MIN_PRIORITY);
			BrowserServices.get().setThreadPriority(uploader, Thread.MIN_PRIORITY);
		}
    }
}
