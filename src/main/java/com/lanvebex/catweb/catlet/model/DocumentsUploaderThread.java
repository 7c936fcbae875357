package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

/**
 * Uploader that reframes and refreshes the scene while documents are read.
 */
public class DocumentsUploaderThread extends VirtualUploaderThread
 {
  public DocumentsUploaderThread() {}

 /** Process the read method from Input Stream */
  public void processRead()
  {
      Trace.print(getName());
      Trace.println("-->scene downloaded");
      // Reframes on each read so the view follows the scene as documents arrive.
      inputStream.fireReframeEvent(this);
      Trace.println("-->scene refreshed");
  }

 /** Process the end  read method when closing Input Stream */
  public void processEndRead()
  {
      Trace.print(getName());
      Trace.println("-->fireRefreshEvent");
      // At the end a reframe is followed by a forced refresh so the final scene is shown in full.
      inputStream.fireReframeEvent(this);
      inputStream.fireRefreshEvent(this, true);
      Trace.print(getName());
      Trace.println("-->Closed");
  }
 }
