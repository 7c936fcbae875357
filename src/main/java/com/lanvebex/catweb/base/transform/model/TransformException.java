package com.lanvebex.catweb.base.transform.model;

/**
 * Checked exception whose only payload is a byte code, BAD_CONNECT or BATCH_ERROR, read back with
 * getErrorCode.
 */
public class TransformException extends Exception {
  // CATIA is not there
  public final static byte BAD_CONNECT = 1;
  // the transformation failed
  public final static byte BATCH_ERROR = 2;
  // The error code value
  private byte errorCode;
  
  public TransformException(byte code) {
    errorCode = code;
  }
  
  public byte getErrorCode() {
    return errorCode;
  }
}
