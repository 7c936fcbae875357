package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

/**
 * <b>RemoteUploaderThread</b> is an uploader thread that is launched
 * automatically during the loading of a Document. This thread is stopped when
 * all updates have completed.
 * <p>
 * Details about threads usage may be found within the
 * <CODE>DownloaderThread</CODE> class.
 * </p>
 * 
 * @see DownloaderThread
 */
public class RemoteUploaderThread extends VirtualUploaderThread {

  public RemoteUploaderThread() {
    super();
  }

  // block method on the inputStream when the read is processed
  public void processRead() {

    // Fires a reframe, then blocks until the refresh is handled, so the next read cannot overtake
    // the display update.
    Trace.print(this.getName());
    Trace.println("-->scene downloaded"); //$NON-NLS-1$
    inputStream.fireReframeEvent(this);
    inputStream.fireRefreshEventAndWait(this);
    Trace.println("-->scene refreshed"); //$NON-NLS-1$
  }

  // operations to be performed when the EOF has been reached
  public void processEndRead() {
    Trace.print(this.getName());
    Trace.println("-->fireRefreshEvent");
    inputStream.fireReframeEvent(this);
    // At end of stream the refresh is fired without waiting; the true flag is passed along with
    // it.
    inputStream.fireRefreshEvent(this, true);
    Trace.print(this.getName());
    Trace.println("-->Closed"); //$NON-NLS-1$
  }

}
