package com.lanvebex.vpm.event;

/**
 * SecuritySource
 *
 * <B>Description:</B>
 * <PRE>
 * <code> SecuritySource</code> interface
 * </PRE>
 */


public interface SecuritySource {

  /**
   * addSecurityListener
   *
   * @exception : none
   */
  public void addSecurityListener(SecurityListener securityListener);

  /**
   * removeSecurityListener
   *
   * @exception : none
   */
  public void removeSecurityListener(SecurityListener securityListener);

  /**
   * fireSecurityEvent
   *
   * @exception : none
   */
  public void fireSecurityEvent(SecurityEvent ev);
}
