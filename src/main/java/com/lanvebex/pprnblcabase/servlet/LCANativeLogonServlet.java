/*
 * Handles a native-client entry request by marking the session as a native client, cutting the
 * path down to its first element, and trying to build a logon token from the request parameters. A
 * token, when one is made, is registered on the session. The base servlet's request handling then
 * runs whether or not logon succeeded; it loads the application and sends the redirect.
 */
package com.lanvebex.pprnblcabase.servlet;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJLogonUtils;

import java.util.Hashtable;
import java.util.Locale;

public class LCANativeLogonServlet  extends LCAServlet
{
  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCANativeLogonServlet";

  public static final String EV5NATIVE_CLIENT = "client.nativeEV5";

  public void request (String path, CATSession session,
                       CATServletRequest request)
  {
    WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME,
                                            "LCANativeLogonServlet::request");
    try
    {
      session.setProperty(EV5NATIVE_CLIENT, "true");
      
      if ((path != null) && path.length() > 1)
      {
        // Keep only the first path element
        int stop = path.indexOf('/', 1);
        // For "/LCAClient/Cmd" the search starts at index 1, finds '/' at 10 and leaves
        // "/LCAClient", so the base handling never sees a second element to use as a command.
        if (stop != -1)
          path = path.substring(0, stop);
      }

      Locale locale = CATMessageCatalog.getLocale (session.getLocale ());
      Hashtable params = request.getParameters();
      // A null token is the only sign of a failed logon checked here.
      ENOVILogonToken logonToken = ENOVAuthenticationFactory.getAuthenticationEngine().createToken(params, locale);
      if (logonToken != null)
      {
        LCAJLogonUtils.registerLogonSession (session, logonToken, null,false);
        trace.println ("Logon successful, launching application");
      }
      else
        trace.println ("Logon failed, launching application without logon.");

      super.request (path, session, request);
    }
    catch (Exception ex)
    {
        // An exception thrown before super.request means no redirect is sent; it is only printed.
        ex.printStackTrace();
    }
    finally
    {
      trace.endMethod ();
    }
  }

}
