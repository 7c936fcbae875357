package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;

/**
 * Immutable holder for a message with its severity and the source file and line that produced it.
 */
public class ENOVServerMessage implements ENOVIServerMessage
{
  public ENOVServerMessage(int sev, String msg, String file, int line)
  {
    _sev = sev;
    _msg = msg;
    _file = file;
    _line = line;
  }

  /**
   * Returns severity of this message.
   */
  public int getSeverity()
  {
    return _sev;
  }

  /**
   * Returns whether this message is an error. Normally, this is the severity less than zero.
   */
  public boolean isError()
  {
    // Severity zero or above is not an error.
    return _sev < 0;
  }

  /**
   * Returns message value.
   */
  public String getMessage()
  {
    return _msg;
  }

  /**
   * Returns file name of caller.
   */
  public String getFileName()
  {
    return _file;
  }

  /**
   * Returns line number of caller.
   */
  public int getFileLineNumber()
  {
    return _line;
  }

  protected int _sev;
  protected String _msg;
  protected String _file;
  protected int _line;
}
