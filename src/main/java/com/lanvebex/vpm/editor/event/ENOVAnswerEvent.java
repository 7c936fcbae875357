/*
 * Event whose answer string stays null until setData stores it; getData returns whatever was last
 * stored.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventObject;

/**
 * Event carrying an answer string.
 */

public class ENOVAnswerEvent extends EventObject {
  protected String sAnswer;

  public  ENOVAnswerEvent(Object source) {
    super(source);
  }

  public void setData(String data) {
    sAnswer = data;
  }

  public String getData() {
    return sAnswer;
  }
}
