/*
 * Answers a request for the allowed values of one logon parameter. getInputData creates the input
 * that supplies the parameter name. processRequest then gets the session's logon model and the
 * token stored under the session property "SOPILogonToken", asks the model for the values and
 * wraps them in an output object. getInputData must run before processRequest, because _input is
 * only created there.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers.getlogonchoicevalues;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPImplFactory;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATSession;

/**
 * Class handling client request on getLogonChoiceValues
 *
 */
public class GetLogonChoiceValues extends RequestHandler
{
  // Input
  private GetLogonChoiceValuesInput _input;

  /**
   * Constructor
   */
  public GetLogonChoiceValues(// Client Session
                              // -------------------
                              CATSession S)
  {
    _session = S;
  }

  /**
   *  Return Input
   */
  public XmlInputData  getInputData()
  {
    // Created lazily once, so repeated calls return the same instance that processRequest later
    // reads.
    if(_input==null) _input= new GetLogonChoiceValuesInput();
    return _input;
  }

  /**
   * Process current request.
   */
  public XmlOutputData processRequest()
  {
    // Call SOPAPI
    SOPILogonModel sopiLogonModelImpl = SOPImplFactory.getSOPILogonModelImpl(_session);
    // The token may be null if the session has no such property; it is passed on unchanged.
    SOPILogonToken logonToken = (SOPILogonToken)_session.getProperty("SOPILogonToken");
    String[] values = sopiLogonModelImpl.getLogonChoiceValues(logonToken, _input.getLogonParmName());

    // Set output parameters
    GetLogonChoiceValuesOutput output = new GetLogonChoiceValuesOutput();
    output.setChoiceValues(values);
    return output;
  }
}
