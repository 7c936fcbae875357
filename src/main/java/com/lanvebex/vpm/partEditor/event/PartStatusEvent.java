package com.lanvebex.vpm.partEditor.event;

import java.util.EventObject;

//--------------------------------------------------------------
/**
 * The PartStatusEvent class handles the messages to update the status bar
 */
public class PartStatusEvent extends EventObject {
  /**
   * replace defaults to true, which the two-argument constructor keeps.
   */
  private String message = "";
  private boolean replace = true;

/**
 * Creates a new PartStatusEvent.
 */
public PartStatusEvent(Object source, String message, boolean replace) {
  super(source);
  this.message = message;
  // replace tells listeners whether to overwrite the status bar text or add to it.
  this.replace = replace;
}
/**
 * Creates a new PartStatusEvent which replaces the message
 */
public PartStatusEvent(Object source, String message) {
  super(source);
  this.message = message;
  this.replace = true;
}
/**
 * Access the message
 */
public String getMessage() {
  return message;
}
/**
 * returns the replacement parameter
 */
public boolean isReplace() {
  return replace;
}
}
