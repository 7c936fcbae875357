/*
 * Checked exception that carries either a message or the class of the node involved; getNodeClass
 * returns null unless the class constructor was used.
 */
package com.lanvebex.catweb.visu.util;

public class UnsupportedFormatException extends Exception {

  private Class nodeClass = null;


  public UnsupportedFormatException() {
  }

  public UnsupportedFormatException(Class nodeClass) {
    this.nodeClass = nodeClass;
  }

  public UnsupportedFormatException(String message) {
    super(message);
  }

  public Class getNodeClass() {
    return this.nodeClass;
  }

}
