package com.lanvebex.defaultkit.BOEngineImpl.util;

/**
 *  This exception is thrown when an expression sent for execution
 *  is not understood
 * 
 * 
 */
public class ExecError extends Exception {
  
  /**
   *   Basic constructor
   */
  public ExecError() {
    // Signals an expression sent for execution that is not understood; this form carries no
    // message.
    super();
  }
  
  /**
   *  Construtor with message
   *  
   * @param s :message
   */
  public ExecError(String s) {
    super(s);
  }
  
}
