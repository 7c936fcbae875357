/*
 * Callback interface whose single method receives an ENOVCommunicationEvent from whichever
 * component dispatches it.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

/**  
 * Interface for receiving communication
 */
public interface ENOVCommunicationListener extends EventListener {
  public void receiveCommunication(ENOVCommunicationEvent event) ;
}
