/*
 * Callback interface through which VPMEvent notifications are delivered.
 */
package com.lanvebex.catweb.cdmaBOM.event;

public interface VPMListener
{
  void VPMEventPerformed(VPMEvent inEvent);
}
