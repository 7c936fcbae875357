package com.lanvebex.enovcollaborativeworkspace.exception;

import com.lanvebex.catjsystem.CATError;

/**
 * This errors used in case of wrong bookmark
 * creation :
 * <ul>
 * <li>BAD AUTHORISATIONS</li>
 * </ul>
 */
public class BookmarkException extends CATError {
  
  /**
   * Default Constructor
   * 
   * @param re Root Exception
   * @param erroName Error name
   * @param erroMessage  Error Message
   * 
   */
  public BookmarkException(Throwable re,
                           String erroName,
                           String erroMessage) {
    // Only passes the root cause, name and message to CATError; this class adds no state, so
    // callers tell it apart by type or by the error name.
    super(re,
          erroName,
          erroMessage);
  }
}
