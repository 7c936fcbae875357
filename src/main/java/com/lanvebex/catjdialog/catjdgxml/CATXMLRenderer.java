/*
 * Keeps a queue of outgoing XML nodes for one window and turns incoming event logs into dialog
 * events. Each incoming event is routed by its Source path to the dialog's xml extension, and all
 * of them are gathered into one notification list that is processed once for the session. The
 * queue is filled by logCreation, logMessage and the static sendMessage, and drained into the
 * answer under the renderer's monitor. The private lookup `of` finds the renderer that the session
 * manager holds for a dialog's top window, so code without a renderer reference can still queue
 * messages.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Drives the dialogs of a command window through XML, for a client that draws them itself.
 * The client posts an "EventLog" of events (each with the "Source" path of its dialog, handled
 * by the process method of the XML renderer of the dialog); the answer is an "EventLog" of what
 * changed since the last answer: components created and destroyed, events, and messages sent
 * by the program.
 */
public class CATXMLRenderer {

    private CATDocumentManager _root;
    /**
     * Guarded by this renderer's monitor. Every drain replaces it with a new Vector that holds
     * only the nodes not sent.
     */
    private Vector _log= new Vector();

    /** The command window this renderer drives. */
    public void setComponent(CATDocumentManager iRoot) {
        _root= iRoot;
    }

    public CATDocumentManager getComponent() {
        return _root;
    }

    /** The XML node of a dialog, by its XML renderer (only its name and properties when it has none). */
    public static CATXMLNode render(CATDialog iDialog, CATXMLRenderer iRenderer) {
        Object renderer= iDialog.getExtension("xml");
        if (renderer instanceof CATXMLWidgetRenderer)
            return ((CATXMLWidgetRenderer)renderer).get(iDialog, iRenderer);
        // The fallback node's tag is the dialog's fully qualified class name.
        CATXMLNode node= new CATXMLNode(iDialog.getClass().getName());
        node.setAttr("Name", iDialog.getName());
        return node;
    }

    /** Adds a node to the next answer. */
    public synchronized void logMessage(CATXMLNode iNode) {
        _log.addElement(iNode);
    }

    /** Adds the creation of a dialog, with all it holds, to the next answer. */
    public void logCreation(CATDialog iDialog) {
        CATXMLNode node= new CATXMLNode("CreateComponent");
        // processMessage uses the Parent path as a node's source when it has no Source attribute,
        // which is the case for creation nodes.
        if (iDialog.getParent()!= null)
            node.setAttr("Parent", iDialog.getParent().getPath());
        node.addNode(render(iDialog, this));
        logMessage(node);
    }

    /**
     * Applies the events read from iIn, then writes to iOut the nodes logged since the last
     * answer; with iSource, only those whose source is that dialog or one inside it.
     */
    public void processMessage(InputStream iIn, OutputStream iOut, String iSource) throws IOException {
        // The body is read as UTF-8. A log that parses to null produces no events, but an answer
        // is still written.
        CATXMLNode log= CATXMLNode.createNode(new InputStreamReader(iIn, "UTF8"));
        CATNotificationList events= new CATNotificationList();
        for (Enumeration e= log== null ? null : log.getChildren(); e!= null && e.hasMoreElements(); ) {
            CATXMLNode event= (CATXMLNode)e.nextElement();
            String path= event.getAttr("Source", null);
            // Events are skipped silently when they have no Source, when the path finds no dialog,
            // when no window is set, or when the dialog has no XML renderer.
            CATDialog dialog= path== null || _root== null ? null : _root.getDialog(path);
            Object renderer= dialog== null ? null : dialog.getExtension("xml");
            if (renderer instanceof CATXMLWidgetRenderer)
                ((CATXMLWidgetRenderer)renderer).process(events, dialog, event, this);
        }
        // The notifications are dispatched only after the whole log has been translated, so all
        // its events go to the session in one call.
        if (_root!= null)
            CATPrivate.processEvents(_root.getSession(), events);

        CATXMLNode answer= new CATXMLNode("EventLog");
        synchronized (this) {
            Vector kept= new Vector();
            for (int i= 0; i< _log.size(); i++) {
                CATXMLNode node= (CATXMLNode)_log.elementAt(i);
                // The source is taken from Source, then from Parent, and is otherwise null.
                String source= node.getAttr("Source", node.getAttr("Parent", null));
                // This is a plain string prefix test. With iSource "W/P", nodes from "W/P" and
                // "W/P/List" are sent. When a filter is given, nodes with no source are always
                // kept back.
                if (iSource== null || (source!= null && source.startsWith(iSource)))
                    answer.addNode(node);
                else
                    kept.addElement(node);
            }
            // Nodes held back stay queued for a later answer. With a null filter everything is
            // sent and the queue ends empty.
            _log= kept;
        }
        // The writer is flushed but not closed, so the caller's output stream stays open.
        Writer out= new OutputStreamWriter(iOut, "UTF8");
        out.write("<?xml version=\"1.0\"?>\n");
        answer.streamNode(out);
        out.flush();
    }

    /** The renderer driving the window of a dialog, or null. */
    private static CATXMLRenderer of(CATDialog iDialog) {
        // A null at any step, whether session, manager, window or renderer, makes the lookup
        // return null.
        CATSession session= iDialog.getSession();
        CATSessionManager manager= session== null ? null : CATSessionManager.getSessionManager(session);
        CATDocumentManager window= CATPrivate.getTopDocMgr(iDialog);
        Object renderer= manager== null || window== null ? null : manager.getRenderer(window, "xml");
        return renderer instanceof CATXMLRenderer ? (CATXMLRenderer)renderer : null;
    }

    /** Sends a message of the program to the client, for a dialog: a "Message" node of the given type holding the text. */
    public static void sendMessage(CATDialog iDialog, String iType, String iText) {
        CATXMLRenderer renderer= of(iDialog);
        // With no XML renderer driving the window, the message is dropped without error.
        if (renderer== null)
            return;
        CATXMLNode node= new CATXMLNode("Message");
        node.setAttr("Source", iDialog.getPath());
        node.setAttr("Type", iType);
        node.setContent(iText);
        renderer.logMessage(node);
    }

    /** Sends bytes, as base64 text. */
    public static void sendMessage(CATDialog iDialog, String iType, byte[] iData) {
        // Null data is sent as empty text; other data is encoded with the standard Base64
        // alphabet.
        sendMessage(iDialog, iType, iData== null ? "" : java.util.Base64.getEncoder().encodeToString(iData));
    }

}
