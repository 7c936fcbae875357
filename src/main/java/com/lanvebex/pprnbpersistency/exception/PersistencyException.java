/*
 * Checked exception naming the failed service beside the usual message and cause; the service name
 * is fixed once constructed.
 */
package com.lanvebex.pprnbpersistency.exception;

/**
 * Failure of a document persistency service (upload, load, stream), with the service that
 * failed and the error that caused it.
 */
public class PersistencyException extends Exception
{
  private String _source;

  /**
   * @param iCause the error of the underlying service, may be null
   * @param iSource the name of the service that failed
   * @param iMessage what failed
   */
  public PersistencyException(Throwable iCause, String iSource, String iMessage)
  {
    super(iMessage, iCause);
    _source = iSource;
  }

  /** @return the name of the service that failed */
  public String getSource()
  {
    return _source;
  }

  public String toString()
  {
    // Includes the source and message but not the cause: source FileDocumentStreamer with message
    // "cannot open a.txt" prints "PersistencyException[FileDocumentStreamer]: cannot open a.txt".
    return "PersistencyException[" + _source + "]: " + getMessage();
  }
}
