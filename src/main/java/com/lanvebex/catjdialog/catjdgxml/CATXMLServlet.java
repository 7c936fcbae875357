/*
 * Handles one XML round trip per request. It looks up the command window named by ID, then reuses
 * its XML renderer or creates one and registers it. The whole body is buffered so it can be parsed
 * twice: first here, to queue the root dialog's creation for each new-connection entry, then by
 * the renderer, which applies the events and answers with everything queued, unfiltered.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

/**
 * The servlet "xml": drives a command window of the session through XML, for the applets that
 * draw one of its dialogs themselves (the graph viewer's applet). A request names the window by
 * its parameter ID and posts an "EventLog"; the window's XML renderer, made on the first request,
 * processes it and answers the nodes logged since. A log opening a new connection (a "Connection"
 * with Session="New") first gets the creation of the dialog the applet shows, the one whose path
 * is the parameter Root.
 */
public class CATXMLServlet extends CATServlet {

    public void request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException {
        CATSessionManager manager= CATSessionManager.getSessionManager(iSession);
        CATDocumentManager window= manager.getCommandWindow(iRequest.getParameter("ID"));
        CATXMLRenderer renderer= (CATXMLRenderer)manager.getRenderer(window, "xml");
        // Registering the renderer with the session manager lets later requests and the static
        // sendMessage reach the same queue.
        if (renderer== null) {
            renderer= new CATXMLRenderer();
            renderer.setComponent(window);
            manager.setRenderer(window, "xml", renderer);
        }

        // The request stream can be consumed only once, but it is parsed twice, so it is read
        // fully into memory first.
        byte[] log= iRequest.getInput().readAllBytes();
        CATXMLNode events= CATXMLNode.createNode(new InputStreamReader(new ByteArrayInputStream(log), "UTF8"));
        for (Enumeration e= events== null ? null : events.getChildren(); e!= null && e.hasMoreElements(); ) {
            CATXMLNode event= (CATXMLNode)e.nextElement();
            // Creations are queued before processMessage drains the queue, so they go out in this
            // same answer. Each matching entry queues one creation.
            if (event.tagIs("Connection") && event.attrIs("Session", "New"))
                renderer.logCreation(window.getDialog(iRequest.getParameter("Root")));
        }

        iRequest.setContentType("text/xml");
        // A null source sends the whole queue and empties it.
        renderer.processMessage(new ByteArrayInputStream(log), iRequest.getOutput(), null);
    }
}
