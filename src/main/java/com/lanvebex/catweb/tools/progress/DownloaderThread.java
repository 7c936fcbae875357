package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Vector;

/**
 * Base for threads that feed a ProgressPipedOutputStream and report success or failure to
 * listeners.
 */
public abstract class DownloaderThread extends Thread {
    protected boolean interruptionEnabled = true;
    protected boolean stopDownload = false;
    protected ProgressPipedOutputStream outputStream;
    private Vector listeners = new Vector();

    /**
     * The stream must be set before the thread starts, because run uses it straight away.
     */
    public void start(ProgressPipedOutputStream outputStream) {
        this.outputStream = outputStream;
        start();
    }

    public void setStop(boolean stop) {
        if (outputStream != null) {
            outputStream.setStop(stop);
        }
    }

    public void setInterruptionEnabled(boolean b) {
        interruptionEnabled = b;
    }

    /**
     * stopDownload is set in both branches; only when interruption is enabled is the thread also
     * stopped from outside with a ProgressException.
     */
    public void stopAsSoonAsPossible() {
	Trace.print(this.getName());
	Trace.println("-->stopAsSoonAsPossible");

        if (interruptionEnabled) {
	    Trace.print(this.getName());
	    Trace.println("-->stop now");
            stopDownload = true;
            BrowserServices.get().stopThread(this, new ProgressException());
        }
        else {
	    Trace.print(this.getName());
	    Trace.println("-->stop later");
        stopDownload = true;
        }
    }

    public void addDownloadStatusListener(DownloadStatusListener listener) {
        listeners.addElement(listener);
    }

    public void removeDownloadStatusListener(DownloadStatusListener listener) {
        listeners.removeElement(listener);
    }

    protected void fireDownloadStatusEvent(DownloadStatusEvent e) {
	if (e==null) return;
	int i;
        // Listeners are called on a copy, so one that removes itself during a callback does not
        // upset the loop.
        Vector l = (Vector) listeners.clone();

	// Ids other than the two known ones reach no listener.
	if (e.getID()==DownloadStatusEvent.DOWNLOAD_SUCCEEDED)
	    for (i=0; i<l.size(); i++)
		((DownloadStatusListener)l.elementAt(i)).downloadSucceeded(e);
	else
	    if (e.getID()==DownloadStatusEvent.DOWNLOAD_FAILED)
		for (i=0; i<l.size(); i++)
		    ((DownloadStatusListener)l.elementAt(i)).downloadFailed(e);
    }
}
