/*
 * Handles a logon request. It checks the user, password and optional 3DEXP option read from the
 * XML input, then asks the session's logon model to authenticate. On success it stores the
 * returned token in the session under "SOPILogonToken", which ApplyLogonParmValues and Disconnect
 * later read. getInputData must run before processRequest, because processRequest reads _input.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers.authenticateuser;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPImplFactory;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATSession;

import java.util.ArrayList;

public class AuthenticateUser extends RequestHandler {

	  /**
	   * Input parameters for this request.
	   */
	  private AuthenticateUserInput _input = null;

	  /**
	   * Constructor.
	   *
	   * @param session  Session context
	   */
	  public AuthenticateUser(CATSession session) {
	    _session = session;
  }

	  /**
	   * Get the input parameters for Authenticate.
	   *
	   * @return <br>       <code>XmlInputData</code> the input to fill.
	   */
	  @Override
	  public XmlInputData getInputData() {
	    if(_input == null)
	      _input = new AuthenticateUserInput();
	    return _input;
	  }

	  /**
	   * Returns false because this handler is the one that obtains the logon token, so no earlier
	   * authentication can be expected.
	   */
	  public boolean isAuthenticationRequired(){
	    return false;
	  }
	  
	  @Override
	  public XmlOutputData processRequest() {
	      SOPILogonModel sopiLogonModel = SOPImplFactory.getSOPILogonModelImpl(_session);
	      // The session flag EV5_SocketsPorts is set to true before the input checks and the
	      // authenticateUser call, and set back to false at the end of the method.
	      _session.setProperty("EV5_SocketsPorts",true);
		  
	      String user = _input.getUser();
	      String password = _input.getPassword();
	      String opt3DEXP = _input.get3DEXPOption();
	
	      ArrayList<String> messages = new ArrayList<String>(5);
	      XmlOutputData outputData = new XmlOutputData();
	
	      //-------------
	      // Check Input
	      //-------------
	      if (user == null || user.isEmpty())
	            messages.add("AuthenticateUser: cannot connect because empty 'User' !");
	      if (password == null || password.isEmpty())
	            messages.add("AuthenticateUser: cannot connect because empty 'Password' !");
	      // An absent or empty option is accepted; otherwise only ON or OFF in any case is
	      // allowed, so "on" passes and "yes" adds a message.
	      if (opt3DEXP != null && !opt3DEXP.isEmpty() && !opt3DEXP.equalsIgnoreCase("ON") && !opt3DEXP.equalsIgnoreCase("OFF"))
	            messages.add("AuthenticateUser: if set, '3DEXP' must be either 'ON', either 'OFF' , not " + opt3DEXP);
	
	      // All input errors are collected first, so a request with neither user nor password
	      // reports both messages with status false, and the logon model is never called.
	      if (messages.size() > 0)
	      {
	        outputData.setStatus(false);
	        outputData.setMessages(messages);
	        return outputData;
	      } 
	
	      // A null token means authentication failed; the model may also add its own messages to
	      // the same list, and they are returned either way.
	      SOPILogonToken sopiUserToken = sopiLogonModel.authenticateUser(user,password,opt3DEXP,messages);	
	      if (sopiUserToken != null)
	      {
	        outputData.setStatus(true);
	        _session.setProperty("SOPILogonToken", sopiUserToken);
	        // The server marker is written only when the 3DEXP option was supplied, even as an
	        // empty string; on failure that same case writes an explicit null marker instead.
	        if (opt3DEXP != null)
	        {
	        	String sm = sopiLogonModel.getServerMarker(sopiUserToken);
	          outputData.setSM(sm);
	        }
	      }
	      else
	      {
	        outputData.setStatus(false);
	        if (opt3DEXP != null)
	          outputData.setSM((String)null);
	      }
	      //------------------
	      // current Messages
	      //------------------
	      outputData.setMessages(messages);
	      // Clears the flag set at the start of processing before the response is returned.
	      _session.setProperty("EV5_SocketsPorts",false);
	
	      return outputData;
	  }
}
