/*
 * Event carrying a single integer export result from its source to listeners.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventObject;

public class ExportResultEvent extends EventObject {
  private int result;
  public ExportResultEvent(Object source, int result) {
    super(source);
    this.result = result;
  }
  public int getResult() {
    return result;
  }
}
