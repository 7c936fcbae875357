/*
 * Carries one status-bar message from its source to listeners; the message is fixed at
 * construction and may be null.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventObject;

/**
 * Description: Catlet event carrying a status message for the status bar
 */
public class ECOStatusEvent extends EventObject {

  /**
   * The status message
   */
  private String message = null;

  /**
   * Constructor
   *
   * @param src Source of the event
   * @param message the status message to display
   */
  public ECOStatusEvent(Object src, String message) {
    super(src);
    // No setter exists, so the message cannot change after construction.
    this.message = message;
  }

  /**
   * This method returns the status message
   */
  public String getMessage() {
    return message;
  }

}
