/*
 * Implements a long-poll channel between browser and session. request blocks on a message queue
 * stored in the session under "CallbackQueue." plus the request's ID, then answers with a script:
 * a reload if the wait timed out, or a call to parent.sendData() if a widget was posted. listen
 * hooks widgets marked async-refreshable so their asynchronous refresh notification posts the
 * widget into the queue keyed by their document manager's name. The two sides meet only through
 * that session property, so the poll's ID must equal the document manager's name.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATAsyncCallbackServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATMessageQueue;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.PrintWriter;

public class CATHTMLCallbackServlet extends CATServlet
{
  /**
   * One trace monitor shared by the servlet and the listener.
   */
  protected static CATIMonitor  _trace = CATMonitorManager.get("CATAsyncCallback");

  public void request(String name, CATSession session, CATServletRequest request) throws IOException
  {
    _trace.traceText("(HTML) request("+name+") - session: "+session.getID() + " - parameters: " + request.getParameters());
    
    String ID = request.getParameter("ID");
    // The queue is created lazily on the first poll, so a notification posted before any poll
    // finds no queue and is dropped by the listener.
    CATMessageQueue queue = (CATMessageQueue)session.getProperty("CallbackQueue."+ID);
    if (queue == null)
    {
      queue = CATMessageQueue.newQueue("HTMLCallback");
      session.setProperty("CallbackQueue."+ID,queue);
    }

    CATAsyncCallbackServer asyncServer = (CATAsyncCallbackServer)CATServerManager.getServer(session.getEnv(),"CATAsyncCallback");
    // Blocks for up to the async callback server's interval; a null result means nothing was
    // posted in time.
    CATDialog widget = (CATDialog)queue.waitMessage(asyncServer.getInterval());

    PrintWriter out = new PrintWriter(request.getOutput());
    if(widget == null)
    {
      // Do a reload as nothing has been posted during the wait interval
      StringBuffer buffer = new StringBuffer();
      buffer.append("<script type=\"text/javascript\">\n");
      buffer.append("window.location.reload(true);\n");
      buffer.append("</script>\n");
      out.write(buffer.toString());
    }
    else
    {
      _trace.traceText("(HTML) Notification from widget: "+widget+" in session: "+session.getID());

      // Something has been posted for this session
      StringBuffer buffer = new StringBuffer();
      buffer.append("<script type=\"text/javascript\">\n");
      buffer.append("parent.sendData();\n");
      buffer.append("</script>\n");
      out.write(buffer.toString());
    }
    out.flush();
    // Closing the writer ends the response so the browser runs the script.
    out.close();
  }
  
  public static void listen(CATDialog widget)
  {
    // Widgets not marked async-refreshable get no callback and never wake a poll.
    if( widget.getAsyncRefreshable() )
    {
      _trace.traceText("Listen: "+widget);
      _listener.listen(widget);
    }
  }
  
  /**
   * One listener instance serves all widgets; it keeps no state, so the widget arrives as a
   * callback argument.
   */
  private static Listener _listener = new Listener();
  
  protected static class Listener
  {
    protected void listen(CATDialog widget)
    {
      widget.addCallback(CATPrivate._asynchronousRefresh, this, "onAsynchRefresh",null);
    }
    
    public void onAsynchRefresh(CATDialog widget, CATNotification cbInfo, Object dialogData)
    {
      CATDocumentManager docManager = CATDocumentManager.getDocumentManager(widget);
      if (docManager == null)
      {
        _trace.traceText("!!! No DocumentManager for "+widget);
        return;
      }
      
      // The key must match the one request builds from its ID parameter.
      CATMessageQueue queue = (CATMessageQueue)widget.getSession().getProperty("CallbackQueue."+docManager.getName());
      if (queue == null)
      {
        _trace.traceText("!!! No MessageQueue for "+widget);
        return;
      }
    
      // Wakes the request waiting on this queue, which then answers with parent.sendData().
      queue.sendMessage(widget);
    }
  };
}
