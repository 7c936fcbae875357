/*
 * Runs one request of a session's HTML interface under the session lock. It finds or creates the
 * session manager, the top frame and its command window, and picks the frame asked for. It feeds
 * the posted fields to the dialogs' renderers as events, processes them, removes the commands
 * asked to close, and then draws the frame as a page. The page links the theme's CSS, includes the
 * shared script, reloads other changed frames on load, and posts back to the frame's own URL.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The servlet "html": draws the command windows of a session as HTML pages and turns the forms
 * they post back into dialog events. A session gets an HTML session manager and one command window,
 * shown in the browser's top window. The path of a request names what it asks for:
 * <ul>
 * <li>"/&lt;command&gt;/&lt;document&gt;": the top window, the command activated on the document;</li>
 * <li>"/nocache/&lt;id&gt;" with the parameter JdgFrame: the frame of that path ("top.Banner").</li>
 * </ul>
 * Each field posted by a page, named by a dialog ("&lt;html name&gt;" or "&lt;html name&gt;&amp;&lt;part&gt;"),
 * is handed with its value to the renderer of that dialog, then the events are processed (a command
 * asked to close leaves the window), the frame is drawn again, and the page reloads the other frames
 * that changed.
 */
public class CATHTMLServlet extends CATServlet {

    /**
     * The name of the command window of a session, which is also the name of its forms (but those
     * of pages showing a dialog that refreshes itself, see formName).
     */
    public static final String WINDOW= "Root0";

    /**
     * Marks a frame request: the frame is named by the JdgFrame parameter, not by the rest of the
     * path.
     */
    private static final String NOCACHE= "/nocache/";

    public void request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException {
        // All frames of a session share the manager, the frames and the dialogs, so their requests
        // run one at a time.
        synchronized (iSession) {
            CATHTMLSessionManager sm= getSessionManager(iSession, iRequest);
            CATJdgFrameImpl top= getTopFrame(sm);
            Hashtable parameters= iRequest.getParameters();
            CATJdgFrameImpl frame= top;
            // A path of one character or less, such as "/", counts as no path.
            String path= iPath.length()> 1 ? iPath : null;
            if (iPath.startsWith(NOCACHE))
                frame= findFrame(top, (String)parameters.get("JdgFrame"));
            else
                top.translateURL(path);

            try {
                // Fields are translated and events processed before closing and drawing, so the
                // page shows the state after this post.
                translateMessages(iSession, sm, parameters);
            } catch (CATLicensingError e) {
                // A command refused by a licence check: the window tells it, as the dialogs do.
                sm.getCommandWindow(WINDOW).MessageBox("No License", e.getMessage(), 2);
            }
            // Runs after the events, because processing them is what queues close requests.
            closeCommands(sm);

            CATDialog root= frame== null ? null : frame.getRoot();
            // The form takes the document manager name of a dialog that refreshes itself when
            // there is one, and WINDOW otherwise.
            String form= root== null ? null : formName(root);
            CATDocWriterImpl writer= new CATDocWriterImpl(0, form== null ? WINDOW : form);
            // Points at the css servlet for the session's theme, which writes the rules for the
            // classes the renderers use.
            writer.writeInHeader("<link rel='stylesheet' type='text/css' href='"+ CATServletManager.getURI(iSession, "css")+ "/"
                                 + com.lanvebex.catjdialog.theme.CATTheme.getThemeName(iSession)+ "'>");
            String action;
            if (frame!= null) {
                // The script every page calls to post its form and reload its frames.
                writer.includeScript("CATJDialog.js");
                frame.renderFrame(root, writer, path, parameters);
                StringBuffer scripts= new StringBuffer();
                // Collects the reload scripts of the other frames that changed; they run from
                // Jdg_refreshOthers once this page has loaded.
                top.renderRefreshScripts(scripts, frame);
                if (scripts.length()> 0) {
                    writer.writeScript("JdgRefresh", "function Jdg_refreshOthers() {\n"+ scripts+ "}");
                    writer.addBodyEventHandler("onLoad", "Jdg_refreshOthers();");
                }
                // Posts return to this frame's URL, so the next request targets the same frame.
                action= frame.getFullURL();
            } else
                action= CATServletManager.getURI(iSession, "html");
            iRequest.setContentType("text/html; charset=UTF-8");
            Writer out= new OutputStreamWriter(iRequest.getOutput(), "UTF-8");
            writer.writeDocument(out, null, sm.getResourceURI("resources/javascript"), action);
            out.flush();
        }
    }

    /**
     * The name of the form of the page showing iDialog, which the page's asynchronous refresh sends
     * as its ID: the name of the document manager of the first dialog shown there that refreshes
     * itself (the queue its refreshes go to), or null when there is none.
     */
    static String formName(CATDialog iDialog) {
        // A hidden dialog and everything under it are skipped.
        if (!iDialog.getVisibility())
            return null;
        if (iDialog.getAsyncRefreshable() && CATDocumentManager.getDocumentManager(iDialog)!= null)
            return CATDocumentManager.getDocumentManager(iDialog).getName();
        String name= null;
        // The search is depth-first and the first match wins: in a visible root whose second child
        // refreshes itself under manager "Doc1", the result is "Doc1" unless the first child's
        // subtree found a name.
        for (Enumeration e= iDialog.getChildren(); name== null && e.hasMoreElements(); )
            name= formName((CATDialog)e.nextElement());
        return name;
    }

    /** The commands the dialogs asked to close (the logout of a portal) leave the window. */
    static void closeCommands(CATHTMLSessionManager iManager) {
        CATDocumentManager window= iManager.getCommandWindow(WINDOW);
        // Drains the queue oldest first; a request naming a command that is not on top of the
        // window is dropped without effect.
        while (!iManager.getCloseRequests().isEmpty()) {
            String[] close= (String[])iManager.getCloseRequests().remove(0);
            CATDialog command= window.getCommand();
            if (command!= null && command.getName().equals(close[0]))
                window.unstack();
        }
    }

    /** The HTML session manager of the session, made on its first request. */
    static CATHTMLSessionManager getSessionManager(CATSession iSession, CATServletRequest iRequest) {
        CATSessionManager sm= CATSessionManager.getSessionManager(iSession);
        // A session with no manager, or with a manager of another kind, gets a new HTML manager
        // built from this request's browser properties.
        if (!(sm instanceof CATHTMLSessionManager)) {
            sm= new CATHTMLSessionManager(iRequest.getBrowserProperties(), iSession);
            CATSessionManager.setSessionManager(iSession, sm);
        }
        return (CATHTMLSessionManager)sm;
    }

    /** The top window of the session, showing its command window. */
    static CATJdgFrameImpl getTopFrame(CATHTMLSessionManager iManager) {
        CATDocumentManager window= iManager.getCommandWindow(WINDOW);
        if (window== null)
            window= iManager.newCommandWindow(WINDOW, true);
        // The top frame is kept as the window's html renderer, so later requests find the same
        // frame and its children.
        CATJdgFrameImpl top= (CATJdgFrameImpl)iManager.getRenderer(window, "html");
        if (top== null) {
            top= CATJdgFrameImpl.newMainWindow();
            top.setSessionManager(iManager);
            top.setRoot(window);
            iManager.setRenderer(window, "html", top);
        }
        return top;
    }

    /** The frame of a path from the top window ("top.Starter0"), or null. */
    static CATJdgFrameImpl findFrame(CATJdgFrameImpl iTop, String iPath) {
        if (iPath== null)
            return null;
        StringTokenizer names= new StringTokenizer(iPath, ".");
        // The first name must be the top frame's own name: "top.Banner" reaches the child Banner
        // only if the top is named "top"; a null or empty path gives null.
        if (!names.hasMoreTokens() || !names.nextToken().equals(iTop.getName()))
            return null;
        CATHTMLFrame frame= iTop;
        while (frame!= null && names.hasMoreTokens())
            frame= frame.getChild(names.nextToken());
        return (CATJdgFrameImpl)frame;
    }

    /**
     * Hands each posted field that names a dialog to the renderer of that dialog, the part after
     * '&amp;' as the message's context, then sends the events.
     */
    static void translateMessages(CATSession iSession, CATHTMLSessionManager iManager, Hashtable iParameters) {
        CATNotificationList events= new CATNotificationList();
        // Hashtable enumeration has no set order, so fields are not translated in the order of the
        // form.
        for (Enumeration e= iParameters.keys(); e.hasMoreElements(); ) {
            String field= (String)e.nextElement();
            int amp= field.indexOf('&');
            // A field "Combo1&x" is looked up as "Combo1", and "x" is handed to its renderer as
            // the context.
            CATDialog dialog= iManager.getComponent(amp< 0 ? field : field.substring(0, amp));
            // Values from a stale page are not given to destroyed or undisplayed dialogs.
            if (dialog== null || dialog.isDestroyed() || !dialog.isDisplayed())
                continue;
            CATHTMLWidgetRenderer renderer= (CATHTMLWidgetRenderer)dialog.getExtension("html");
            if (renderer!= null)
                renderer.translateMessage(events, dialog, (String)iParameters.get(field), amp< 0 ? null : field.substring(amp+ 1));
        }
        // All events of the post are processed together, after every field has been read.
        CATPrivate.processEvents(iSession, events);
    }

}
