/*
 * A checked vault failure that carries only a message, even when it is built from another
 * exception.
 */
package com.lanvebex.enovia.docdir.vault;

public class EnovVaultException extends Exception {

  public EnovVaultException(String s) {
    super(s);
  }

  public EnovVaultException(Exception e) {
    this(e.getMessage());
  }

}
