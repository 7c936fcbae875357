package com.lanvebex.catweb.catlet.model;

/**
 * Exception thrown if there is a problem during load.
 */
public class LoadException extends Exception
{

 /**
  * Creates a LoadException without detail message.
  */
  public LoadException() {}

 /**
  * Creates a LoadException with a detail message.
  * @param s the detail message.
  */
  public LoadException(String s) { super(s); }
}
