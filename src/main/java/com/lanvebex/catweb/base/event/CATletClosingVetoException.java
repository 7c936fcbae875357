/*
 * Checked exception with a message, declared by the closing callback of lifecycle listeners.
 */
package com.lanvebex.catweb.base.event;

public class CATletClosingVetoException extends Exception

{

  public CATletClosingVetoException(String msg) {

    super(msg);

  }

}
