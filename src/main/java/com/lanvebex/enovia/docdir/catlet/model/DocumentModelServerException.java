package com.lanvebex.enovia.docdir.catlet.model;

/**
 * Document model exception raised on the server side.
 */
public class DocumentModelServerException extends DocumentModelException {

  /**
   * Constructor.
   * @param message Exception related message.
   */
  public DocumentModelServerException(String message) {
    super(message);
  }

  /**
   * Constructor for an exception encapsulating another one.
   * @param exception Exception instance whose message will be displayed.
   */
  public DocumentModelServerException(Exception exception) {
    // This goes through the String constructor, so, as in the parent class, only the wrapped
    // message survives and not the cause.
    super(exception.getMessage());
  }
}
