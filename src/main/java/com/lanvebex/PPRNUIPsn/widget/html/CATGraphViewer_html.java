/*
 * Writes the applet tag that shows the graph viewer in an HTML page. The archive is the main
 * applet jar followed by each library registered on the viewer, all under the session's file URI.
 * The parameters point the applet at the XML servlet, the document manager's command and the
 * viewer path.
 */
package com.lanvebex.PPRNUIPsn.widget.html;

import com.lanvebex.PPRNUIPsn.widget.CATGraphViewer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLWidgetRenderer;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.util.Enumeration;

/**
 * HTML renderer of the graph viewer: the graph applet, filling the place of the viewer, pointed
 * at the XML servlet of the session and at the viewer (its path is the Root parameter).
 */
public class CATGraphViewer_html extends CATHTMLWidgetRenderer
{
   private static final String APPLET_CLASS = "com.lanvebex.PPRNBGraphApplet.applet.GraphViewerApplet";
   private static final String APPLET_LIBRARY = "PPRNBGraphApplet.jar";

   public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException
   {
      CATGraphViewer viewer = (CATGraphViewer) iDialog;
      CATSession session = viewer.getSession();
      // With a file URI of /app/file and one extra library Lib.jar, the archive becomes
      // /app/file/docs/java/PPRNBGraphApplet.jar,/app/file/docs/java/Lib.jar.
      String jarPath = CATServletManager.getURI(session, "file") + "/docs/java/";
      StringBuffer archive = new StringBuffer(jarPath).append(APPLET_LIBRARY);
      for (Enumeration e = viewer.getLibraries(); e.hasMoreElements();)
         archive.append(',').append(jarPath).append(e.nextElement());
      CATDocumentManager manager = CATDocumentManager.getDocumentManager(viewer);
      // Without a document manager, both the Command and CommandID parameters are empty.
      String command = (manager == null) ? "" : manager.getName();

      iWriter.write("<applet width='100%' height='100%' code='" + APPLET_CLASS + "'");
      iWriter.writeln(" archive='" + encode(archive.toString()) + "'>");
      param(iWriter, "servlet", CATServletManager.getURI(session, "xml") + "/");
      param(iWriter, "Command", command);
      param(iWriter, "Document", "");
      // The applet receives the viewer path as its Root parameter.
      param(iWriter, "Parameters", "Root=" + viewer.getPath());
      param(iWriter, "CommandID", command);
      // String.valueOf turns a missing session property into the text "null" instead of throwing.
      param(iWriter, "SessionID", String.valueOf(session.getProperty("HTTP.Session")));
      param(iWriter, "resourceURI", CATServletManager.getURI(session, "file") + "/");
      iWriter.writeln("</applet>");
   }

   private static void param(CATHTMLDocumentWriter iWriter, String iName, String iValue)
   {
      iWriter.writeln("<param name='" + iName + "' value='" + encode(iValue) + "'>");
   }

   private static String encode(String iValue)
   {
      // Null becomes an empty string before encoding, so every attribute gets a value.
      return CATHTMLUtilities.encodeAsHTML((iValue == null) ? "" : iValue, false);
   }

   /** The applet takes the room its container gives; it asks for a usable minimum. */
   public CATSize computeSize(CATDialog iDialog)
   {
      // Fixed minimum of 200 by 150, whatever the dialog.
      return new CATSize(200, 150);
   }
}
