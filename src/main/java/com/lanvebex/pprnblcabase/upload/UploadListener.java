package com.lanvebex.pprnblcabase.upload;

/*
 * Notified by an uploader when a file upload has completed.
 */
public interface UploadListener
{
  /**
   * Called after the upload stream has been closed.
   */
  public void uploadDone ();
}
