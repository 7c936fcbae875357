package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

/**
 * Consumer side of a download: reacts once the downloader has filled the stream.
 */
public class RemoteUploaderThread extends VirtualUploaderThread {
    protected boolean enable_refresh = true;

    //  The Uploader Thread  is  waiting for the data from the downloader thread
    //  This Thread is used to display the content of the Streamer.

    public RemoteUploaderThread() {
        super();
    }

    public void enableAutoRefresh(boolean enable) {
        enable_refresh = enable;
    }

    public void processRead() {
        Trace.print(this.getName());
        Trace.println("-->scene downloaded");
        if (enable_refresh) {
            // With auto refresh on, reframes and waits for the refresh to finish before the thread
            // continues.
            inputStream.fireReframeEvent(this);
            inputStream.fireRefreshEventAndWait(this);
        }
        Trace.println("-->scene refreshed");
    }

    /**
     * Final reframe and refresh happen regardless of enable_refresh, so the end result always
     * shows.
     */
    public void processEndRead() {
        Trace.print(this.getName());
        Trace.println("-->fireRefreshEvent");
        inputStream.fireReframeEvent(this);
        inputStream.fireRefreshEvent(this, true);
        Trace.print(this.getName());
        Trace.println("-->Closed");
    }
}
