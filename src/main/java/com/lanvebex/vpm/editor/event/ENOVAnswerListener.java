package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

/**  
 * Interface for receiving answer from server
 */
public interface ENOVAnswerListener extends EventListener {
  /**
   * Called once an answer event from the server is ready.
   */
  public void receiveAnswer(ENOVAnswerEvent event) ;
}
