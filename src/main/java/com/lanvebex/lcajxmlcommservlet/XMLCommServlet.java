/*
 * Passes each request to a dialog of the session, found from the WidgetID path, and writes that
 * dialog's answer back as UTF-8 XML. A Command parameter selects the stream path when the dialog
 * supports it. Otherwise the dialog must take XML requests, or the reply is a 404.
 */
package com.lanvebex.lcajxmlcommservlet;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.lcajxmlcommservlet.model.XMLCommCallbackIF;
import com.lanvebex.lcajxmlcommservlet.model.XMLCommInputStreamIF;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

/**
 * The transport servlet of the graph applets, declared as "sdmcomm" (the ServletURI the graph
 * model hands its applet). A request names the widget the applet talks to by its path (WidgetID,
 * the first name being a command window of the session). An XML request, the body or else the
 * parameter "Request", is served by the widget (XMLCommCallbackIF) and its answer sent back as
 * XML; a request with a "Command" parameter hands its body to the widget as a stream
 * (XMLCommInputStreamIF). A request for no such widget of the session is answered 404.
 */
public class XMLCommServlet extends CATServlet
{
	public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException
	{
		Hashtable parameters = iRequest.getParameters();
		// The parameter table is read once and the same table is passed to the widget.
		CATDialog widget = findWidget(iSession, iRequest.getParameter("WidgetID"));
		CATXMLNode answer = null;
		// A widget that takes XML but not streams is served on the XML path even when Command is
		// present.
		if (parameters.get("Command") != null && widget instanceof XMLCommInputStreamIF)
		{
			answer = ((XMLCommInputStreamIF) widget).serviceRequest(iSession, iRequest.getInput(), parameters);
		}
		else if (widget instanceof XMLCommCallbackIF)
		{
			String text = iRequest.getParameter("Request");
			// The Request parameter takes precedence over the body; the body is decoded as UTF-8.
			Reader reader = (text != null) ? new StringReader(text) : new InputStreamReader(iRequest.getInput(), "UTF-8");
			CATXMLNode xml = CATXMLNode.createNode(reader);
			// When no XML node is built, answer stays null and the client gets an empty XML reply
			// rather than an error.
			if (xml != null)
				answer = ((XMLCommCallbackIF) widget).serviceRequest(iSession, xml, parameters);
		}
		else
		{
			// Reached when no widget was found or it implements neither interface; nothing else is
			// written.
			iRequest.sendError(404);
			return;
		}
		iRequest.setContentType("text/xml; charset=UTF-8");
		PrintWriter out = iRequest.getWriter();
		if (answer != null)
			answer.streamNode(out, "");
		out.flush();
	}

	/** The dialog of a path in the command windows of the session, or null. */
	static CATDialog findWidget(CATSession iSession, String iPath)
	{
		CATSessionManager manager = CATSessionManager.getSessionManager(iSession);
		// A path that does not start with '/' finds nothing.
		if (manager == null || iPath == null || !iPath.startsWith("/"))
			return null;
		// Example: "/cmd1/panel/tree" gives slash 5 and command window "cmd1"; "/cmd1" has no
		// second slash and names "cmd1" as a whole. The full path is then passed to that window to
		// find the dialog.
		int slash = iPath.indexOf('/', 1);
		CATDocumentManager window = manager.getCommandWindow(slash < 0 ? iPath.substring(1) : iPath.substring(1, slash));
		return (window == null) ? null : window.getDialog(iPath);
	}
}
