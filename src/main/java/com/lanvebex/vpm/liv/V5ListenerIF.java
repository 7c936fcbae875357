package com.lanvebex.vpm.liv;

import java.util.Hashtable;

/**
 * Interface for CATIA V5 related application.
 */
public interface V5ListenerIF{
  /**
   * Send a message to CATIA V5.
   */
  public void sendCATIAMessage(Hashtable in, Hashtable out);
}
