/*
 * Carries a one-byte code that tells a lost server connection (BAD_CONNECT) apart from a batch
 * that returned an empty result (BATCH_ERROR).
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

public class CATTransformException extends Exception {
  public static final byte BAD_CONNECT = 1;
  public static final byte BATCH_ERROR = 2;
  
  private byte errorCode;
  
  public CATTransformException( byte aErrorCode ) {
    errorCode = aErrorCode;
  }
  
  public byte getErrorCode() {
    return errorCode;
  }
}
