package com.lanvebex.catweb.catlet.model;

/**
 * Exception thrown if the document is already loaded.
 */
public class DocumentAlreadyOpenException extends Exception
{

 /**
  * Creates a DocumentAlreadyOpenException without detail message.
  */
  public DocumentAlreadyOpenException() {}

 /**
  * Creates a DocumentAlreadyOpenException with a detail message.
  * @param s the detail message.
  */
  public DocumentAlreadyOpenException(String s) { super(s); }
}
