/*
 * Contract for items that expose a name and a byte-array UID.
 */
package com.lanvebex.vpm.config.interfaces;

public interface CfgFiltrable {

  public String getName();

  public byte[] getUID();

}
