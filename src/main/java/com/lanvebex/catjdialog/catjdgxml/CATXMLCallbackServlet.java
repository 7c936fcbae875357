/*
 * Serves long-poll requests for asynchronous refreshes. Listener, attached to async-refreshable
 * widgets by listen, posts each refreshing widget into a message queue stored in the session under
 * CallbackQueueXML. request creates that queue when it is missing and waits up to the callback
 * server's interval for a widget. It then answers with a Timeout document or with the session XML
 * renderer's output for that widget's path. Until a request has created the queue, refresh
 * notifications are dropped.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATAsyncCallbackServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATMessageQueue;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CATXMLCallbackServlet extends CATServlet {
  /**
   * One trace, under the CATAsyncCallback monitor name, is shared by all requests.
   */
  private static CATIMonitor _trace=CATMonitorManager.get("CATAsyncCallback");

  public void request(String request, CATSession session, CATServletRequest sReq) throws IOException {
    _trace.traceText("(XML) request("+request+") - session: "+session.getID()+" - parameters: "+sReq.getParameters());

    // Do we have a queue on the session ?
    CATMessageQueue queue=(CATMessageQueue)session.getProperty("CallbackQueueXML");
    if (queue==null) {
      // Create a new one
      queue=CATMessageQueue.newQueue("XMLCallback");
      // Set the property to have a queue for this session only
      session.setProperty("CallbackQueueXML",queue);
    }
    // Wait for a notification
    CATDialog widget=(CATDialog)queue.waitMessage(((CATAsyncCallbackServer)CATServerManager.getServer(session.getEnv(),"CATAsyncCallback")).getInterval());
    
    Object ntRenderer=null;
    
    // Build the TimeOut XML response
    if (widget==null) {
      CATXMLNode timeOut=new CATXMLNode("Timeout");
      _trace.traceText("(XML) Timeout");
      sReq.setContentType("text/xml");
      // The document is written as UTF-8 after an XML declaration; closing the writer also closes
      // the response output.
      OutputStreamWriter writer=new OutputStreamWriter(sReq.getOutput(),"UTF8");
      writer.write("<?xml version=\"1.0\"?>\n");
      timeOut.streamNode(writer);
      writer.flush();
      writer.close();
    } else {
      _trace.traceText("(XML) Notification from widget: "+widget+" in session: "+session.getID());
      // The renderer is looked up by session and by the widget's document manager; when none
      // exists, the request ends without writing a body.
      CATXMLRenderer xmlRenderer=(CATXMLRenderer)CATSessionManager.getSessionManager(session).getRenderer(CATDocumentManager.getDocumentManager(widget),"xml");

      if (xmlRenderer==null) { // Should never occur
        _trace.traceText("(XML) no XMLRenderer!");
        return;
      }

      sReq.setContentType("text/xml");
			// The renderer gets an empty EventLog as input, together with the widget's path, and
			// writes to the response stream.
			xmlRenderer.processMessage(new ByteArrayInputStream("<?xml version=\"1.0\"?>\n<EventLog></EventLog>".getBytes()),sReq.getOutput(),widget.getPath());
      return;
    }
  }
  
  /**
   * One stateless listener serves every widget, since the queue is looked up from each host's
   * session.
   */
  private static Listener _listener = new Listener();
  // listens on the dialog object for asynchronous callbacks
  protected static void listen(CATDialog obj) {
    if (obj.getAsyncRefreshable()) _listener.listen(obj);
  }

  protected static class Listener {
    protected void listen(CATDialog obj) {
      obj.addCallback(CATPrivate._asynchronousRefresh,this,"onAsynchRefresh",null);
    }
    
    // dispatching
    public void onAsynchRefresh(CATDialog host, CATNotification ni, Object document) {
      CATMessageQueue queue=(CATMessageQueue)host.getSession().getProperty("CallbackQueueXML");
      // Without a queue the refresh is dropped rather than stored for a later request.
      if (queue==null) return;
      queue.sendMessage(host);
    }
  }
}
