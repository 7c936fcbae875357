/*
 * Writes HTML that embeds a Java applet, either as a full page body for a servlet request
 * (request) or as a bare applet element inside a rendered document (renderApplet). Both point the
 * archive attribute at the same five jars under the session's "file" URI plus "/docs/java/", then
 * pass connection details as Param tags. request takes the command ID and document path from the
 * server URI and forwards every request parameter, passing them through escapeAttribute, while
 * renderApplet takes them from the dialog and its document manager.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATAppletServlet extends CATServlet {
	public void request (String serverURI, CATSession session, CATServletRequest request) throws IOException {
		try {
			PrintStream out = new PrintStream(request.getOutput());
			// Browser type 2 below version 6 gets a fixed 1600x1200 applet that script resizes to
			// the window on load and on resize, subtracting 20 pixels when scrollbars are visible;
			// every other browser sizes the applet by percentage instead.
			if (request.getBrowserProperties().getType() == 2 && request.getBrowserProperties().getVersion() < 6) {
				String scrollScript = "scrollw=(window.scrollbars.visible)?20:0; document.myApplet.setSize(window.innerWidth-scrollw ,window.innerHeight-scrollw); window.scroll(0,0);";
				out.println("<BODY onResize=\"" + scrollScript + "\" onLoad=\"" + scrollScript + "\" topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
				out.print("<Applet name=myApplet width=1600 height=1200 code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet");
			} else {
				out.println("<BODY topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
				out.print("<Applet width=100% height=100% code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet");
			}
			String[] jars = new String[] { "CATJdgAwtClt.jar", "CATJDialog.jar", "CATJSystem.jar", "CATJdgAwtObj.jar", "CATJdgTheme.jar" };
			if (jars.length >= 1) {
				// The first jar is written without a leading comma and each later one with one,
				// giving a comma-separated archive list.
				String jarPath = CATServletManager.getURI(session, "file") + "/docs/java/";
				out.print(" archive='" + jarPath + jars[0]);
				for (int i = 1; i < jars.length; i++) {
					out.print("," + jarPath + jars[i]);
				}
				out.print("'");
			}
			out.println(">");
			String commandID = "";
			String rootPath = "";
			// Everything after the first character is split at the first slash: "/edit/a/b" gives
			// commandID "edit" and rootPath "a/b", "/edit" gives commandID "edit" and an empty
			// rootPath, and a URI of length 0 or 1 leaves both empty.
			if (serverURI.length() > 1) {
				String tmp = serverURI.substring(1);
				int sepIndex = tmp.indexOf("/");
				if (sepIndex < 0) {
					commandID = tmp;
				} else {
					commandID = tmp.substring(0, sepIndex);
					rootPath = tmp.substring(sepIndex+1);
				}
			}
			out.println("<Param Name=Servlet Value='" + CATServletManager.getURI(session, "xml") + "/'>");
			out.println("<Param Name=Command Value='" + escapeAttribute(commandID) + "'>");    
			out.println("<Param Name=Document Value='" + escapeAttribute(rootPath) + "'>");    
			out.println("<Param Name=SessionID Value='" + session.getProperty("HTTP.Session") + "'>");    
			Hashtable params = request.getParameters();
			// Hashtable key order is unspecified, so these Param tags can come out in any order;
			// the casts require String keys and values.
			for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
				// Pass the request parameters through to the applet
				String key = (String)e.nextElement();
				String value = (String)params.get(key);
				out.println("<Param Name=\"" + escapeAttribute(key) + "\" Value='" + escapeAttribute(value) + "'>");    
			}
			out.println("</Applet>");
			out.println("</BODY>");
		} catch (Exception e) {
		}
	}
	// Escapes characters that would break out of an HTML attribute value
	private static String escapeAttribute (String value) {
		// A null value comes back as null, which string concatenation prints as the text "null".
		if (value == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// All five characters that could end either a single-quoted or a double-quoted
			// attribute become entities, since the Param lines use both quote styles; for example
			// it's becomes it&#39;s.
			switch (c) {
			case '&': buffer.append("&amp;"); break;
			case '<': buffer.append("&lt;"); break;
			case '>': buffer.append("&gt;"); break;
			case '"': buffer.append("&quot;"); break;
			case '\'': buffer.append("&#39;"); break;
			default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
	/**
	 * Unlike request, writes no BODY tag, targets CATJDialogApplet2, and uses the parameter names
	 * RootUrl, CommandID, RootPath and SessionCookie.
	 */
	public static void renderApplet (CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect contentRect) throws IOException {
		writer.write("<Applet width=100% height=100% code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet2");
		String[] jars = new String[] { "CATJdgAwtClt.jar", "CATJDialog.jar", "CATJSystem.jar", "CATJdgAwtObj.jar", "CATJdgTheme.jar" };
		if (jars.length >= 1) {
			String jarPath = CATServletManager.getURI(dialog.getSession(), "file") + "/docs/java/";
			writer.write(" archive='" + jarPath + jars[0]);
			for (int i = 1; i < jars.length; i++) {
				writer.write("," + jarPath + jars[i]);
			}
			writer.write("'");
		}
		writer.writeln(">");
		// The root URL is the session URI for an empty kind, where request uses the "xml" kind for
		// its Servlet parameter.
		String rootURL = CATServletManager.getURI(dialog.getSession(), "");
		writer.writeln("<Param Name='RootUrl' Value='" + rootURL + "'>");
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
		writer.writeln("<Param Name='CommandID' Value='" + docMgr.getName() + "'>");
		String rootPath = dialog.getPath();
		writer.writeln("<Param Name='RootPath' Value='" + rootPath + "'>");
		writer.writeln("<Param Name='SessionCookie' Value='" + dialog.getSession().getProperty("HTTP.Session") + "'>");
		writer.writeln("</Applet>");
	}
}
