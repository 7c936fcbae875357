/*
 * Contract for a logon session: authenticateUser returns a token that the choice, parameter,
 * disconnect and server-marker methods then take as their first argument.
 */
package com.lanvebex.catjplmsopinterfaces.sopjinterfaces;

import java.util.ArrayList;

public interface SOPILogonModel {

  public SOPILogonToken authenticateUser(String p_input1, String p_input2, String p_input3, ArrayList p_SOPJParm);

  public String[] getLogonChoiceValues(SOPILogonToken p_logonData, String p_strKey);

  public boolean applyLogonParmValues(SOPILogonToken p_logonData, String[] p_path, String[] p_strKey, ArrayList p_SOPJParm);

  public boolean disconnect(SOPILogonToken p_logonData);

  /**
   * Takes no token, unlike its neighbours, so it reports the model's own state.
   */
  public boolean isConnected();

  public String getServerMarker(SOPILogonToken p_logonData);

}
