package com.lanvebex.com.backbone;

/**
* The generic dedicated exception class for the Message Bus services.
* <pre>
* Note: In order to use this class:
* <br> specify for an application
* <br> <b>- import com.lanvebex.com.backbone.*</b>
* </pre>
* <br>
* <br><b>Role:</b> Superclass for the Message Bus exceptions.
* <br>
* <br><b>WHAT IS THIS:</b> Exception
*/

public class CATBackboneException extends Exception {

  /**
   * Reason codes stored in _Cause, all in the 0x8000 range.
   */
  static int S_NotYetImplemented=        0x8000;
  static int S_InternalError    =        0x8001;
  static int S_BusNotFound      =        0x8002;
  static int S_HostNotFound     =        0x8003;
  static int S_UserEntryErr     =        0x8004;
  static int S_CATIBBStreamNotImpl =     0x8005;
  static int S_ReceivingHeader  =        0x8006;
  static int S_ReceivingData    =        0x8007;
  static int S_UnableToCreate   =        0x8008;
  static int S_NotAMessage      =        0x8009;
  static int S_SendingHeader    =        0x800a;
  static int S_SendingData      =        0x800b;
  static int S_TimeoutNoReply	=	 0x800c;

  int           _Cause;
  Exception    _OriginalException;

  /**
   * exc may be null when there is no underlying exception.
   */
  CATBackboneException(String why, int reason, Exception exc)
  {
    super(why);
    _Cause=reason;
    _OriginalException = exc;
  }

/**
 * Returns the original exception that generated the current exception.
 */
public Exception getOriginalException() 
  {
  return _OriginalException;
  }

};
