package com.lanvebex.catjplmsopserver.soprequesthandlers.disconnect;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPImplFactory;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATSession;

import javax.servlet.http.HttpSession;

/**
 *
 * Manage Disconnect request.
 *
 *
 */
public class Disconnect extends RequestHandler
{

  /**
   * Input parameters for this request.
   */
  private XmlInputData _input = null;

  /**
   * Constructor.
   *
   *
   * @param session  Session context
   */
  public Disconnect(CATSession session)
  {
    _session = session;
  }

  /**
   * Get the input parameters for 'Disconnect'
   *
   * @return the input to fill.
   */
  @Override
  public XmlInputData getInputData()
  {
    if (_input == null)
    {
      _input = new XmlInputData();
    }
    return _input;
  }

  /**
   * Returns false so a session can be closed even when it is not authenticated.
   */
  public boolean isAuthenticationRequired()
  {
    return false;
  }

  /**
   *
   * Process the request by invoking disconnect.
   *
   * <pre>
   * &lt;Disconnect/&gt;
   * </pre>
   *
   * @return      <code>XmlOutputData</code> the response.
   *
   * <ul>
   * <li> Contain 'Status' = 1 if processing went fine, 0 if not.
   * </ul>
   *
   */
  @Override
  public XmlOutputData processRequest()
  {

    // The session token is read before the session is invalidated below, which would otherwise
    // lose it.
    boolean disconnected =
          SOPImplFactory.getSOPILogonModelImpl(_session).disconnect((SOPILogonToken) _session.getProperty("SOPILogonToken"));

    XmlOutputData outputData = new XmlOutputData();
    outputData.setStatus(disconnected);
    
    // The session is invalidated whatever the disconnect status.
    invalidateSession(); 
    return outputData;
  }

  /**
   * Invalidate the session and, if a httpsession property exists, invalidate it too.
   */
  private void invalidateSession() {
	  _session.invalidate();
	  try {
		// The cast fails if the property holds another type, and the catch block then reports that
		// type.
		HttpSession ses = (HttpSession) _session.getProperty("HTTP.SessionObject");
		if (null != ses) {
			System.out.println("Disconnect::invalidateSession found a httpsession " + ses.getId() + " so invalidate");
			ses.invalidate();
		}
	} catch (Exception e1) {
		System.out.println("Disconnect::invalidateSession property HTTP.SessionObject doesn't impl HttpSession " + _session.getProperty("HTTP.SessionObject").getClass());
	}

  }

}
