package com.lanvebex.catjplmsopserver.soprequesthandlers.applylogonparmvalues;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPImplFactory;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.ArrayList;

/**
 *
 * Class to process the 'ApplyLogonParmValues' request.
 *
 * This request aims at setting the "Role" and "Project" to used during the
 * authenticate.
 * <p>
 * Most of extra input parameters are ignored and only kept in the Trace for
 * debug purpose.
 *
 */
public class ApplyLogonParmValues extends RequestHandler
{
  /**
   * Tracing facility.
   */
  private static CATIMonitor _trace =
        CATMonitorManager.get("SOPRequestServlet"); //$NON-NLS-1$

  /**
   * Input parameters for this request.
   */
  private ApplyLogonParmValuesInput _input = null;

  /**
   * Constructor.
   *
   * @param session  Session context
   */
  public ApplyLogonParmValues(CATSession session)
  {
    _session = session;
  }

  /**
   * Get the input parameters for 'ApplyLogonParmValues'
   *
   * @return the input to fill, never <code>null</code>.
   */
  @Override
  public XmlInputData getInputData()
  {
    if(_input == null)
      _input = new ApplyLogonParmValuesInput();
    return _input;
  }

  /**
   * Extract and apply the parameters to set the context (for instance role and project).
   * <ul>
   * <li> _3DEXPContext_ is just traced.
   * <li> _Role_ is mandatory.
   * <li> _Project_ is not traced as an extra parameter.
   * <li> Extra parameters are only traced.
   * </ul>
   *
   * @return      <code>XmlOutputData</code> the response.
   * <ul>
   * <li> Contain 'status' = 1 if processing went fine, 0 if not.
   * <li> Contain 'Messages' with a StringList of messages if there are any errors
   * or warnings.
   * </ul>
   *
   */
  @Override
  public XmlOutputData processRequest()
  {
    // Both arrays are read from the parsed request; a missing list would fail on the length check
    // below.
    String[] logonParmNames = _input.getLogonParmNames();
    String[] logonParmValues = _input.getLogonParmValues();

    //--------------------------------------------
    // Instantiate SOPILogonModel
    //-------------------------------------------
    SOPILogonModel sopiLogonModel =  null;

    //--------------------------------------------
    // Instantiate XmlOutputData
    //--------------------------------------------
    XmlOutputData outputData = new XmlOutputData();

    //--------------------------------------------
    // Node Messages
    //--------------------------------------------
    ArrayList<String> messages = new ArrayList<String>();

    //--------------------------------------------
    // Compute parameters length
    //--------------------------------------------
    int pnLength = logonParmNames.length;
    int pvLength = logonParmValues.length;

    //--------------------------------------------
    // Check input length
    //--------------------------------------------
    if (pnLength != pvLength)
    {
      // Arrays of unequal length cannot be paired by index, so the request is rejected before any
      // name is inspected.
      messages.add("ApplyLogonParmValues: 'LogonParmNames' and 'LogonParmValues' must have same length !");
      outputData.setStatus(false);
      outputData.setMessages(messages);
      return outputData;
    }
    //-------------------------
    // loop on <LogonParmNames>
    //-------------------------
    boolean foundRole = false;
    // Every entry is checked and all problems are collected, so one response reports every empty
    // name or value at once.
    for(int i=0;i<pnLength;i++)
    {
      // An empty name still falls through to the value check, so one entry can add two messages.
      if (logonParmNames[i].isEmpty())
      {
        messages.add("ApplyLogonParmValues: empty parameter 'LogonParmNames' #" + i);
        System.out.println(messages.get(messages.size() - 1));
      }
      else if (logonParmNames[i].equals("_3DEXPContext_")) {
          // The context value is only traced and printed; an unusual value never adds a message or
          // fails the request.
          String context = logonParmValues[i];
          _trace.traceText("_3DEXPContext_ = " + context);
          if (!(context.equalsIgnoreCase("3DEXPAccess") || context.equalsIgnoreCase("3DEXPOnePart")))
          {
              System.out.println("Unusual value for _3DEXPContext_ :" + context);
          } 
      }
      else if (logonParmNames[i].equalsIgnoreCase("_Role_"))
      {
        // "_Role_" is matched ignoring case, while "_3DEXPContext_" must match exactly.
        foundRole = true;
      }

      //-------------------------
      // loop on <LogonParmValues>
      //-------------------------
      if (logonParmValues[i].isEmpty())
      {
        messages.add("ApplyLogonParmValues: empty parameter 'LogonParmValues' #" + i);
        System.out.println(messages.get(messages.size() - 1));
      }
      else if (!logonParmNames[i].equalsIgnoreCase("_Project_"))
      {
        _trace.traceText("ApplyLogonParmValues : extra parameter "+logonParmNames[i]+" = " + logonParmValues[i]);
      }
    }
    
    //-------------------------------
    // Mandatory role
    //-------------------------------
    if (!foundRole)
    {
      // A role entry counts as present even if its value is empty; the empty value is reported
      // separately above.
      messages.add("ApplyLogonParmValues: '_Role_' is a mandatory parameter!");
      System.out.println(messages.get(messages.size() - 1));
    }
    
    //--------------------------------------------
    // Node Messages
    //--------------------------------------------
    if (messages.size() > 0)
    {
      // Any message at this point is an input error, so the logon model is never called with
      // partial or invalid parameters.
      outputData.setStatus(false);
      outputData.setMessages(messages);
      return outputData;
    }
    // The model is obtained only after validation passes, so rejected requests do no work against
    // it.
    sopiLogonModel = SOPImplFactory.getSOPILogonModelImpl(_session);

    //---------------------------------------------
    // Invocation of the method
    // applyLogonParmValues(SOPILogonToken, String[], String[], messages)
    //---------------------------------------------
    boolean status =
          sopiLogonModel.applyLogonParmValues((SOPILogonToken) _session.getProperty("SOPILogonToken"),
                logonParmNames,
                logonParmValues,
                messages);

    //----------------
    // Build response
    //----------------
    outputData.setStatus(status);

    //--------------------
    // Node Messages
    //--------------------
    if (messages.size() > 0)
      outputData.setMessages(messages);

    return outputData;
  }
}
