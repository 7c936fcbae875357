package com.lanvebex.defaultkit.BOEngineImpl.util;

/**
 * This exception is throwed when there is a syntax error when setting up a new
 * expression.
 * 
 * 
 */

public class SyntaxError extends Exception {

  /**
   * basic constructor
   */
  public SyntaxError() {
    // Raised while setting up an expression; this form carries no message.
    super();
  }

  /**
   * constructor with message
   * @param s
   */
  public SyntaxError(String s) {
    super(s);
  }

}
