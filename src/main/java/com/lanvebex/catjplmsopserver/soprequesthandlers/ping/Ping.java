/*
 * Answers a ping that needs no authentication. It logs whether the session holds a logon token,
 * asks the session's logon model for the server marker, and reports success only when a marker
 * comes back. The marker itself is added to the output only when the input's WithServerMarker
 * option is ON. Each failure adds a message instead. As with other handlers, getInputData must run
 * before processRequest, since _input is created lazily.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers.ping;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPImplFactory;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATSession;

import java.util.ArrayList;

/**
 * Class handling client request on ping
 *
 */
public class Ping extends RequestHandler
{
  // Input
  private PingInput _input;

  /**
   * Constructor
   */
  public Ping(// Client Session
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
    if(_input==null) _input = new PingInput();
    return _input;
  }

  /**
   * Process current request.
   */
  public XmlOutputData processRequest()
  {
    System.out.println("Ping::processRequest");
    // Call SOPAPI
    ArrayList messages = new ArrayList(4);
    // Stays false unless a marker is found, so both failure paths report false.
    boolean status=false;
    
    // A missing token is only logged here; the null is still passed to getServerMarker below.
    SOPILogonToken logonToken = (SOPILogonToken)_session.getProperty("SOPILogonToken");
    if (logonToken != null)
    {
    	System.out.println("SOPILogonToken " + logonToken.getId() + " isConnected=" + logonToken.isConnected());
    }
    else
    {
    	System.out.println("Cannot retrieve SOPILogonToken !");
    }
    
    // Set output parameters
    SOPILogonModel sopiLogonModelImpl = SOPImplFactory.getSOPILogonModelImpl(_session);
    XmlOutputData output= new XmlOutputData();
    if(sopiLogonModelImpl!=null)
    {
      boolean smFlag = _input.getSMOption();
      String sm =sopiLogonModelImpl.getServerMarker(logonToken);
      if (sm!=null)
      {
        status=true;
        // For example, WithServerMarker "on" includes the marker; if the option is absent, status
        // is still true but no marker is output.
        if (smFlag==true) output.setSM(sm);
      }
      else{
        messages.add("cannot Retreive ServerMarker in SOPILogonModel");
      }
      System.out.println("Ping::processRequest Server Marker is "+ sm +  ", processed as output="+smFlag);
    }
    else
    {
      messages.add("Ping: cannot retrieve SOPILogonModel");
    }
    // Messages and status are set on every path, so an empty list goes with a successful ping.
    output.setMessages(messages);
    output.setStatus(status);
    return output;
  }

  /**
   * Returns false, marking ping as a request that does not require authentication.
   */
  public boolean isAuthenticationRequired()
  {
	  return false;
  }
}
