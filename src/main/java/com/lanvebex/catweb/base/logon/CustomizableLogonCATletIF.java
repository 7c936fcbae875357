package com.lanvebex.catweb.base.logon;

import com.lanvebex.catweb.base.event.LogonListener;

import java.awt.Panel;

/**
 * Used like the CATletIF but for a logon panel
 */

public interface CustomizableLogonCATletIF
{
  /**
   * This function is only called by ProductWeb to initialize the object.
   */
  public void initialize(Panel parentPanel, int mode);

  /**
   * The name of the user.
   */
  public void setUserName(String  name);

  /**
   * Network node name (if empty then assume "at home").
   */
  public void setServerHost(String name);

  /**
   * The client ID must be sent to the RadWeb server to create Web Page for sessions
   */
  public void setClientID(String name);

  /*
   * Adding & removing logon listener to detect LogOn and LostConnection events
   */

  public void addLogonListener(LogonListener listener);

  /**
   * Removing a listener that was never added is left to the implementation; callers should pair
   * each add with one remove before cleanup.
   */
  public void removeLogonListener(LogonListener listener);

  /**
   * Locale.
   */
  public void setLocale(String localeLang);

  /**
   * This method must be called by the Customizable Logon component user
   * when the application is closing. It can be used to reset Customizable Logon component
   * for example to free some resources.
   */
  public void cleanup();
}
