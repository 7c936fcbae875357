package com.lanvebex.catjplmsopserver.soprequesthandlers.applylogonparmvalues;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;

/**
 *
 *  Manage the input parsing for the 'ApplyLogonParmValues' method.
 *
 */
public class ApplyLogonParmValuesInput extends XmlInputData
{
  
  //------------------------------------------------------------------------
  /**
   * Get list of Logon Parm Names.
   *
   * @return       <code>String</code>[] the Logon Parm Names.
   */
  public String[] getLogonParmNames()
  {
    // Names are paired by index with the values list and must have the same length.
    return getStringListValue("LogonParmNames");
  }
  
  //------------------------------------------------------------------------
  /**
   * Get list of Logon Parm Values.
   *
   * @return       <code>String</code>[] the Logon Parm Values.
   */
  public String[] getLogonParmValues()
  {
    return getStringListValue("LogonParmValues");
  }

}
