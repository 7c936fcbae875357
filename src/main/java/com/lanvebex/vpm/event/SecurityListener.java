package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * SecurityListener
 *
 * <B>Description:</B>
 * <PRE>
 * <code> SecurityListener</code> interface
 * </PRE>
 */

public interface SecurityListener extends EventListener {

  /**
   * securityPerformed
   *
   * @exception : none
   */
  public void securityPerformed(SecurityEvent ev);
}
