package com.lanvebex.enovia.docdir.catlet.model;

/**
 * Exception raised by the document model.
 */
public class DocumentModelException extends Exception {

  /**
   * Constructor.
   * @param message Exception related message.
   */
  public DocumentModelException(String message) {
    super(message);
  }

  /**
   * Constructor for an exception encapsulating another one.
   * @param exception Exception instance whose message will be displayed.
   */
  public DocumentModelException(Exception exception) {
    // Only the message is kept, so the cause and the stack trace of the wrapped exception are
    // lost, and a null message stays null.
    super(exception.getMessage());
  }
}
