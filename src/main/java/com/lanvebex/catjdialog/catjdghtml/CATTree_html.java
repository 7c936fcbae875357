/*
 * Renders a tree widget as an HTML table that a Tree.js call fills from a JavaScript array when
 * the page loads. The tree is also kept in step with the browser. render registers three callbacks
 * that share one CallbackData. These callbacks later push selection or node-refresh scripts into
 * the frame, or ask the frame for a full refresh. Selections posted back by the browser are
 * decoded in translateMessage. getEncodedSelection writes selections out. Both use four encodings:
 * key or key path, each either single or multiple. The generated array can be cached per tree, and
 * content or node changes invalidate that cache.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNodeRefreshNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATTreeModelWrapper;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;

/**
  * HTML renderer for <code>CATTree</code>.
 **/

public class CATTree_html extends CATHTMLWidgetRenderer implements CATIWidgetMenuSupport
 {
   /**
    * Carries the tree, its frame and its form name to each callback, so a handler knows where to
    * send its script. Equality compares only the tree, so two instances for the same tree on
    * different frames or forms are equal.
    */
   private static class CallbackData
   {
     public CATTree _tree;
     public CATHTMLFrame _frame;
     public String _formName;

     public CallbackData(CATTree tree, CATHTMLFrame frame, 
                         String formName)
     { _tree = tree; _frame = frame; _formName = formName; }

     public boolean equals(Object o)
     {
       if (!(o instanceof CallbackData)) return false;
       return ((CallbackData)o)._tree.equals(_tree);
     }
   }

   /**
    * Runs on the _refreshScrollbar notification registered in render. It sends the current
    * selection to the browser as a local script on the frame, and does nothing while the tree is
    * not displayed.
    */
   public void onNewSelection(CATDialog dialog, CATNotification n, 
                              Object cb)
   {
     CATTree tree = (CATTree)dialog;
     if (!tree.isDisplayed()) return; // do not display
     CallbackData cbd = (CallbackData)cb;
     String s = getEncodedSelection(tree);
     // Keeps the script argument an empty string instead of the text null if encoding yields null.
     if (s == null) s = "";
     String code = "^this^.JdgTree_setSelection('" + cbd._formName + 
                   "','" + CATHTMLSessionManager.getHTMLName(tree) + 
                   "','" + s + "',true);";
     cbd._frame.addLocalScript(code);
     _trace.traceText("Asynchronous tree selection script: " + code);
   }

   public void onContentChanged(CATDialog dialog, CATNotification n, 
                                Object cb)
   {
     CallbackData cbd = (CallbackData)cb;
     // The cache is invalidated before the display check, so a hidden tree cannot reuse a stale
     // array when it is shown again.
     CATHTMLUtilities.invalidateDataCaching (cbd._tree) ;
     if (!cbd._tree.isDisplayed()) return; // do not display
     cbd._frame.needRefresh();
   }

   /**
    * Like onContentChanged, but refreshes only the node whose key path the notification carries,
    * using a script, instead of refreshing the whole frame.
    */
   public void onNodeRefresh(CATDialog dialog, CATNotification n,
                             Object cb)
   {
     CallbackData cbd = (CallbackData)cb;
     CATHTMLUtilities.invalidateDataCaching (cbd._tree) ;
     if (!cbd._tree.isDisplayed()) return; // do not display
     CATNodeRefreshNotification notif = (CATNodeRefreshNotification)n;
     String code = CATTreeServlet.getRefreshTreeNodeScript(cbd._tree, notif.getKeyPath(), "^this^",
                                                           cbd._formName);
     cbd._frame.addLocalScript(code);
     _trace.traceText("Asynchronous refresh tree node script: " + code);
   }

   // Render dialog "dialog".
   // It is a Tree dialog
   //
   public void render(CATHTMLRenderer r,                 // HTML renderer
                      CATHTMLDocumentWriter w,           // HTML document writer
                      CATDialog dialog,                  // dialog to be rendered
                      CATRect size)                      // rendered widget size
   throws IOException
   {
     CATTree tree = (CATTree)dialog;
     // A new CallbackData and three callbacks are registered on every render, all bound to the
     // frame and form current at this render.
     CallbackData cb = new CallbackData(tree, r.getFrame(), 
                                        w.getFormName());
     tree.addCallback(CATPrivate._refreshScrollbar, this, 
                      "onNewSelection", cb);
     dialog.addCallback(CATPrivate._refreshTree, this, 
                        "onContentChanged", cb);
     // A notification with an empty key path is built only to name the notification type that
     // onNodeRefresh listens to.
     dialog.addCallback(new CATNodeRefreshNotification(""), 
                        this, "onNodeRefresh", cb);
     renderJavascript(r, w, dialog, size);
   }

   /**
    * Writes an applet tag as an alternative to the JavaScript rendering. Each archive entry is the
    * session's "file" URI plus "/docs/java/" and a jar name. The first entry has no comma and each
    * later entry is prefixed with one, for example
    * "U/docs/java/CATJdgAwtClt.jar,U/docs/java/CATJDialog.jar".
    */
   public void renderApplet(CATHTMLRenderer r,                // HTML renderer
                            CATHTMLDocumentWriter w,           // HTML document writer
                            CATDialog dialog,                  // dialog to be rendered
                            int depth)
   throws IOException
   {
     // Needed codes for applet loading:
     w.write ("<Applet width=100% height=100% code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet");
     String jarFiles[] = { "CATJdgAwtClt.jar", "CATJDialog.jar", "CATJSystem.jar", "CATJdgAwtObj.jar", "CATJdgTheme.jar" } ;
     if ( jarFiles.length >= 1 )
     {
       String codeBase = CATServletManager.getURI(dialog.getSession(), "file") + "/docs/java/" ;
       w.write (" archive='" + codeBase + jarFiles[0]) ;
       for ( int jarIdx = 1 ; jarIdx < jarFiles.length ; ++jarIdx )
         w.write ("," + codeBase + jarFiles[jarIdx]) ;
       w.write ("'") ;
     }
     w.writeln (">") ;
     // Codes for parameters passing
     w.writeln ("<Param Name=servlet Value='" + CATServletManager.getURI(dialog.getSession(),"xml") + "/'>");
     w.writeln ("<Param Name=location Value='Browser'>") ;
     // The applet receives the dialog path as its root, plus the HTTP session id, so it can
     // address the same dialog through the xml servlet.
     String parameters = "Root=" + dialog.getPath() ;
     w.writeln ("<Param Name=parameters Value='" + parameters + "'>") ;
     w.writeln ("<Param Name=sessionID Value='" + dialog.getSession().getProperty("HTTP.Session") + "'>") ;
     w.writeln ("</Applet>") ;
   }

   // Renders the Javascript object corresponding to the dialog <dialog>.
   // Writes out the HTML code on <w> using <r>.
   // <dialog> is displayed in a rectangle described by <size>.
   //
   public void renderJavascript(CATHTMLRenderer r,                 // HTML renderer
                                CATHTMLDocumentWriter w,           // HTML document writer
                                CATDialog dialog,                  // dialog to be rendered
                                CATRect size)                      // rendered widget size
   throws IOException
   {
     CATTree tree = (CATTree)dialog;
     String name = r.getName(dialog);
     w.includeScript("Tree.js");
     if (tree.hasMenu()) w.includeScript("Menu.js");
     // Writes the servlet URI variable before any tree markup, at most once per document.
     writeTreeInitScript(w, dialog.getSession(), r);
     // The hidden field holds the selection in the encoding chosen by getEncodedSelection.
     // translateMessage decodes that same encoding for the Selection property.
     w.addHiddenInput(name + "&Selection", getEncodedSelection(tree));
     r.getFrame();
     boolean needDivs = false;
     // A scrollable tree is wrapped in a DIV whose minimum size comes from computeSize. The DIV is
     // closed after the table when needDivs is set.
     if (tree.getScrollable()) 
     {
       // Resizable DIV
       needDivs = true;
       CATSize s = computeSize(tree);
       // For browser type 5, onLoad and onResize handlers size the DIV. Other browsers get an
       // empty table of the minimum width.
       if (r.getBrowser().getType() == 5) 
       {
         w.addBodyEventHandler("onLoad","Jdg_initResizableDiv('DIV@" + name + "'," +
                               s.w + "," + s.h + ")", true);
         w.addBodyEventHandler("onLoad","Jdg_resizeDivs()");
         w.addBodyEventHandler("onResize","Jdg_resizeDivs()");
       }
       else
       {
         w.write("<TABLE border=0 cellpadding=0 cellspacing=0 height=0 width="); // Emulate minimal size
         w.write(String.valueOf(s.w));
         w.write("></TABLE>");
       }
       // Scrollable DIV
       w.write("<div");
       w.write(" id='DIV@");
       w.write(name);
       w.write("'");
       w.write(" style='width:100%;height:100%;");
       if (CATHTMLUtilities.isHtmlDebugMode(dialog)) {
         w.write("background-color:aquamarine;border:2px dashed black;");
       }
       w.writeln("'>");
     }
     w.write("<table class=Tree cellspacing=0 cellpadding=0");
     w.write(" id='");
     w.write(name);
     w.write("'>");
     // Without a key path model, only an empty table is written and no tree data is sent.
     if (tree.getKeyPathModel() != null) 
     {
       String sJSTree = null ;
       // A cached array is used if one exists. Otherwise the array is rendered from the model's
       // root key.
       if ( CATHTMLUtilities.useDataCaching() )
       {
         sJSTree = CATHTMLUtilities.getDataCaching(tree) ;
         if ( sJSTree == null )
           _trace.traceText ("No DataCaching model. Using Model") ;
         else
           _trace.traceText ("Using DataCaching model.") ;
       }
       if ( sJSTree == null )
       {
         String rootKey = tree.getKeyPathModel().getRootKey(tree);
         StringBuffer buffer = new StringBuffer();
         CATTreeServlet.renderTreeAsJSArray(tree, new String[] { rootKey }, buffer);
         sJSTree = buffer.toString() ;
       }    
       StringBuffer buffer = new StringBuffer();
       buffer.append("var treeArray = ");
       buffer.append(sJSTree);
       buffer.append(";\n");
       // The arguments are, in order: array, table id, display root, multiple selection, menu,
       // whether a selection callback exists, key path mode and form name. The call runs in
       // onLoad, after the table exists in the page.
       buffer.append("JdgTree_makeTree(treeArray, \"" + name + "\", " +
                     tree.getDisplayRoot() + ", " +
                     tree.getMultipleSelection() + ", " +
                     tree.hasMenu() + ", " +
                     tree.hasCallback(tree.getSelectionNotification()) + ", " +
                     tree.isKeyPathMode() + ", '" +
                     w.getFormName() + "');\n");
       w.addBodyEventHandler("onLoad", buffer.toString(), true);
       // Stores the array, whether newly rendered or taken from the cache, so the next render can
       // skip model traversal.
       if ( CATHTMLUtilities.useDataCaching() )
         CATHTMLUtilities.setDataCaching (tree, sJSTree) ;
     }
     w.writeln("</table>");
     if (needDivs) 
     {
       w.writeln("</div>");
     }
   }

   // translate a message value into a tree notification
   // response to a request from the browser
   //
   public void translateMessage(CATNotificationList changed,
                                CATDialog dialog, 
                                String value,
                                String property)
   {
     // An empty or missing value is ignored, so an empty posted value never clears the selection.
     if (value == null || value.length()==0) return;
     _trace.traceText("translateMessage: [" + property + "/" + value + "]");
     CATTree tree = (CATTree)dialog;
     // Only the Selection property is handled. Key path mode is checked first and returns, so the
     // key-based branches apply only outside it.
     if (property.equals("Selection")) 
     {
       if ( tree.isKeyPathMode() )
       {
         if (tree.getMultipleSelection()) 
         {
           // Multiple KeyPath selection
           String[][] kpa = CATHTMLUtilities.decodeIDPathArray(value);
           tree._internalSetSelectedKeyPaths(changed, kpa);
         }
         else
         {
           // Single KeyPath
           String[] kp = CATHTMLUtilities.decodeIDPath(value);
           tree._internalSetSelectedKeyPath(changed, kp);
         }
         return ;
       }

       if (tree.getMultipleSelection()) 
       {
         // Multiple Key
         String[] ka = CATHTMLUtilities.decodeIDArray(value);
         tree._internalSetSelectedKeys(changed, ka);
       }
       else
       {
         // Single Key
         String k = CATHTMLUtilities.decodeID(value);
         tree._internalSetSelectedKey(changed, k);
        }
     }
   }

   // Encode selection
   private String getEncodedSelection(CATTree tree)
   {
     // Returns an empty string when nothing is selected or a multiple selection is an empty array.
     // Otherwise the selected key, key path or array of either is encoded to match the tree's
     // mode.
     String s = "";
     if (tree.isKeyPathMode())
     {
       if (tree.getMultipleSelection()) 
       {
         String[][] kpa = tree.getSelectedKeyPaths();
         // Multiple KeyPath selection
         if ((kpa != null) && (kpa.length>0))
           s = CATHTMLUtilities.encodeIDPathArray(kpa);
       }
       else
       {
         // Single KeyPath
         String[] kp = tree.getSelectedKeyPath();
         if (kp != null)
           s = CATHTMLUtilities.encodeIDPath(kp);
       }
     }
     else if (tree.getMultipleSelection()) 
     {
       // Multiple Key
       String[] ka = tree.getSelectedKeys();
         if ((ka != null) && (ka.length>0))
           s = CATHTMLUtilities.encodeIDArray(ka);
     }
     else 
     {
       // Single Key
       String key = tree.getSelectedKey();
       if (key != null)
         s = CATHTMLUtilities.encodeID(key);
     }
     return s;
   }

   /**
    * The minimum width and row count are multiplied by the size of "A" in Tree.Font. For example,
    * minWidth 20, minRows 10 and a 7x14 glyph give 140x140.
    */
   public CATSize computeSize(CATDialog dialog)
   {
     CATSize size = CATHTMLTheme.getTheme(dialog).getFont("Tree.Font").getStringDimension("A");
     CATTree tree = (CATTree)dialog;
     return new CATSize(tree.getMinWidth()*size.w, 
                        tree.getMinRows()*size.h);
   }

   //------------------------------------------------------------------------

   private void writeTreeInitScript(CATHTMLDocumentWriter w, 
                                    CATSession session,
                                    CATHTMLRenderer r)
   {
     // The "TreeInit" key keeps treeServletURI from being written twice when a document has
     // several trees.
     String startup = "TreeInit";
     if (w.isScriptWritten(startup)) return;

     StringBuffer b = new StringBuffer();
     b.append("<script type=\"text/javascript\">\n");
     String uri = CATServletManager.getURI(session, "tree");
     b.append("var treeServletURI='" + uri + "';\n");
     b.append("</script>\n");

     w.writeScript(startup, b.toString());
   }

   /**
     * Return the Tree context associated with the menu.
     * @param dialog the tree
     * @param str the String that architecture has generated
     * @return the context of this interface (tree node type <code>String</code> or <code>String[]</code>)
    */
   public Object getMenuContext(CATDialog dialog, String str)
   {
     // The return type depends on the mode. Key path mode gives a decoded String[] path. A
     // CATTreeModelWrapper model gives the node looked up from the decoded key. Otherwise the
     // result is the decoded key String.
     CATTree tree = (CATTree)dialog;
     if (tree.isKeyPathMode())
     {
       return CATHTMLUtilities.decodeIDPath(str);
     }
     else if (tree.getKeyPathModel() instanceof CATTreeModelWrapper) 
     {
       String name = CATHTMLUtilities.decodeID(str);
       return tree.getKeyPathModel().key2Node(name);
     }
     else 
     {
       return CATHTMLUtilities.decodeID(str);
     }
   }

   // Tracer
   private static CATIMonitor _trace = CATMonitorManager.get("CATTreeServlet");
 };
