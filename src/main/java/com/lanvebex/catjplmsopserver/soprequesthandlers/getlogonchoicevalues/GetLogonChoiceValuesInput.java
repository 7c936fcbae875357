/*
 * Input for the logon-choice request; the requested parameter's name is the "LogonParmName" value
 * returned by the inherited getStringValue.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers.getlogonchoicevalues;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;

/**
 * Class representing input data for getLogonChoiceValues request.
 *
 */
public class GetLogonChoiceValuesInput extends XmlInputData {

  public GetLogonChoiceValuesInput() {
    super();
  }

  
  public String getLogonParmName() {
    return getStringValue("LogonParmName");
  }
}
