package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/**
 * This generic event object indicates that the client
 * has performed an action on a menuBar item
 *
 */

class MenuBarActionEvent extends EventObject {

  /**
   * Label of the action
   */
  private String label;

  /**
   * String which identifies the controller sources to call.
   */
  private String sources;



  /** MenuBar event constructor. This constructor takes in the
   *  action label.
   */
  public MenuBarActionEvent(Object source, String label, String sources) {
    // sources is an identifier string naming the controllers to call. It is kept as given.
    super(source);
    this.label = label;
    this.sources = sources;
  }

  public String getLabel() {
    return label;
  }
  public String getSources() {
    return sources;
  }

}
