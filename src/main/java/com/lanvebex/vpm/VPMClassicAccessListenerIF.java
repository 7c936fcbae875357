package com.lanvebex.vpm;

import java.util.Locale;
import java.util.Vector;

/**
 *  This interface is used to provide all functions which will be called by
 *  the VPMClassicAccess applet 
 */

public interface VPMClassicAccessListenerIF
{
  /**
   * Callbacks the VPMClassicAccess applet invokes on its host. The int-returning methods give a
   * code that getErrorMessage can turn into text.
   */
  public int	setUnixUser(String serverName, String login, String passwd, String db);
  /**
   * Fills the caller-supplied roles vector in place, so the caller must pass a non-null vector.
   */
  public int    getRoleList(String language, String format, Vector roles);
  public int    setRole(String currentRole, boolean force);
  public int    connectToVPM();
  public void   selectLanguage(Locale locale);
  public void   resetText(int id);
  public boolean getVPMAuthenticationRequired();
  public String getErrorMessage(int errcode);
  public int logout();
  public void  launchQueryEvent();
  public void launchURLEvent(String target);
  
    
}
