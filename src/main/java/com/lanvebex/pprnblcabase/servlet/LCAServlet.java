/*
 * Turns a request path into an application to load and a redirect to that application's home page.
 * request splits the path into elements and loads the application file named by the first one,
 * with LCAClient as the default. When a Command parameter is present, it keeps the request
 * parameters in the session. It then redirects to the home page, naming the command given by the
 * second path element if there is one. A per-session counter is appended to each redirect URL.
 */
package com.lanvebex.pprnblcabase.servlet;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJApplicationUtils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LCAServlet extends CATServlet
{

  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCAServlet";
  protected static int _redirectCount = 0;

  public static void loadApplicationFile (CATSession session, String app)
  {
    LCAJApplicationUtils.loadApplicationFile (session, app);
  }

  /**
   * Returns null for a null path or one of length 0 or 1. Otherwise it drops the first character
   * and splits the rest on '/', so "/App/Cmd" gives [App, Cmd]; the tokenizer skips empty
   * segments.
   */
  protected Vector parsePathElements (String path)
  {
    Vector pathElements = null;
    if ((path != null) && (path.length() > 1))
    {
      pathElements = new Vector ();
      StringTokenizer st  = new StringTokenizer (path.substring(1), "/");
      while (st.hasMoreTokens ())
        pathElements.addElement (st.nextToken());
    }

    return pathElements;

  }

  /**
   * The whole parameter table is stored under "Command.Home.Parms" only when Command is set;
   * otherwise any earlier value of that property stays.
   */
  protected void setCommandParameters (CATSession session, Hashtable params)
  {
    String command = (String) params.get ("Command");
    // If the Command parameter is defined, keep the
    // request parameters in the session.
    if (command != null)
      session.setProperty ("Command.Home.Parms", params);

  }

  public void request (String path, CATSession session,
                       CATServletRequest request)
  {
    WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME,
                                            "LCAServlet::request");
    try
    {
      String app = "LCAClient";
      Vector pathElements = parsePathElements (path);
      if (pathElements != null)
        app = (String) pathElements.elementAt(0);

      {
        loadApplicationFile (session, app);
      }

      Hashtable params = request.getParameters();
      setCommandParameters (session, params);

      /*
       * Make Quick Search default to the ENOVIA adapter.
       */
      session.setProperty ("QuickSearch.DefaultAdapter", "ENOVIA");

     /*
       * Navigate to the home page of the specified application.
       */
      String url = null;
      String refCommand = null;
      if (pathElements != null && pathElements.size() > 1)
        refCommand = (String)pathElements.elementAt(1);
      // refCommand stays null unless the path has at least two elements.
      url = LCAJApplicationUtils.getHomePageURL (session, false,
                                                 refCommand);



      // The counter starts at 1 on the first request in a session and grows by one each time, so
      // the third request gives a URL ending "/count=3".
      Integer redirectCount = (Integer)session.getProperty ("LCA.RedirectCount");
      Integer count = null;
      if (redirectCount == null)
         count = new Integer(1);
       else
        count = new Integer(redirectCount.intValue()+1);

      session.setProperty("LCA.RedirectCount", count);

      url = url + "/count=" + count.intValue();

      // ID is removed from the same table that may have been stored in the session above, and is
      // moved into the query string, as in ".../count=2?ID=42".
      Object id = params.get ("ID");
      if (id != null)
      {
        params.remove ("ID");
        url += "?ID=" + id;
      }

      request.sendRedirect (url);
    }
    catch (Exception ex)
    {
        // Any exception is printed, and no redirect is sent.
        ex.printStackTrace();
    }
    finally
    {
      trace.endMethod ();
    }
  }

}
