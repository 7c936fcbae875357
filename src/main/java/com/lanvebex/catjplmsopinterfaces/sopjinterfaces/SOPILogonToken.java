/*
 * Handle returned by a logon, exposing its connection state and identifier.
 */
package com.lanvebex.catjplmsopinterfaces.sopjinterfaces;

public interface SOPILogonToken {

  public boolean isConnected();

  public String getId();

}
