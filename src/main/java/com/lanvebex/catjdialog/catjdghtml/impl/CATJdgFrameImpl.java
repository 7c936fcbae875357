/*
 * Models one browser window or frame in a tree of HTML frames, where each node shows either a root
 * dialog or an explicit URL. Static factories build main windows, secondary windows linked to an
 * opener, and child frames that add themselves to their parent's child list, replacing any child
 * with the same name. Widget callbacks mark a frame as needing refresh. renderRefreshScripts then
 * walks the tree and emits JavaScript that runs queued local scripts, reloads stale frames or
 * reopens the top window, clearing refresh flags as it goes. renderFrame writes the page for the
 * root dialog and the hidden inputs that carry frame path, scroll positions and window size back
 * on submit, and getFullURL derives each frame's address.
 */
package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.CATAsyncCallbackServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLCallbackServlet;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLFrame;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLSessionManager;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLWidgetRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATPosition;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATJdgFrameImpl implements CATIJdgFrame, CATHTMLRenderer
{
    /**
     * Shared by all instances; it traces lifecycle events (New, Finalize, Destroy) and rendering
     * steps.
     */
    private static CATIMonitor _trace = CATMonitorManager.get("CATHTMLFrame");

    /**
     * window.open feature strings that renderRefreshScripts appends right after "height=N", hence
     * the leading comma; the SHOW variant is used when isShowingURL() is true.
     */
    private static String HIDE_URL_OPTIONS = ",toolbar=no,location=no,directories=no,menubar=no,"+
                                             "resizable=yes,scrollbars=yes,status=no";
    private static String SHOW_URL_OPTIONS = ",toolbar=yes,location=yes,directories=yes,menubar=yes,"+
                                             "resizable=yes,scrollbars=yes,status=yes";
    /**
     * Lower bound for a reopened window whose size is computed from its root dialog.
     */
    private static CATSize MIN_WIN_SIZE = new CATSize(400,300);

    /**
     * Null for main and secondary windows; a secondary window points to its opener through _opener
     * instead.
     */
    private CATJdgFrameImpl _parent;
    private String          _name;
    /**
     * Created lazily when the first named child registers, and set back to null by destroy;
     * getChildren reports an empty list as null.
     */
    private Vector          _children = null;
    private boolean         _needRefresh = false;
    private CATDialog       _root;
    private String          _url;
    private CATSize         _size;
    /**
     * Set only while renderFrame runs, so getId returns the form name during rendering and "Root0"
     * otherwise.
     */
    private CATDocWriterImpl _curWriter;
    /**
     * Local scripts queued by addLocalScript, which may contain the placeholder ^this^;
     * renderRefreshScripts consumes them, or setRefreshed discards them.
     */
    private StringBuffer     _scripts;
    private CATHTMLFrame    _opener;
    private CATHTMLSessionManager _sm;
    private CATIFrameStyleManager _styleManager;
    /**
     * Set by destroy and only read to trace a warning when callbacks still reach the frame.
     */
    private boolean         _killed = false;
    /**
     * Turned on when a request carries a WPS parameter and never turned off here; WPSframename is
     * then updated in onInternalChange.
     */
    private boolean         isWPS = false;
    private String          WPSframename = "";

    /**
     * A main window has no parent or opener and is named "top"; unlike secondary windows, it is
     * not marked for refresh.
     */
    public static CATJdgFrameImpl newMainWindow()
    { return new CATJdgFrameImpl(null,"top"); }

    /**
     * Without a parent, getTop returns the new window itself. The refresh mark makes the next
     * renderRefreshScripts from another window emit a window.open call for it.
     */
    public static CATJdgFrameImpl newSecondaryWindow(final CATHTMLFrame opener, final String name)
    { 
      CATJdgFrameImpl frame = new CATJdgFrameImpl(null,name);
      frame._opener = opener;                 // it is not a subFrame
      frame.needRefresh();
      return frame;
    }
    
    /**
     * Same as the two-argument form, but the given size is used in window.open instead of one
     * computed from the root dialog.
     */
    public static CATJdgFrameImpl newSecondaryWindow(final CATHTMLFrame opener, final String name, final CATSize size)
    { 
      CATJdgFrameImpl frame = new CATJdgFrameImpl(null,name);
      frame._opener = opener;                 // it is not a subFrame
      frame._size = size;
      frame.needRefresh();
      return frame;
    }
    
    /**
     * The parent must actually be a CATJdgFrameImpl, because the cast fails otherwise.
     */
    public static CATJdgFrameImpl newFrame(final CATHTMLFrame parent, final String name)
    { return new CATJdgFrameImpl((CATJdgFrameImpl)parent,name); }

    /**
     * With a null name, the constructor does not register the frame in the parent's child list, so
     * getChild and destroy of the parent never reach it.
     */
    public static CATJdgFrameImpl getRequestHiddenFrame(final CATHTMLFrame topFrame)
    { return new CATJdgFrameImpl((CATJdgFrameImpl)topFrame,null); }

    /**
     * Writes a FRAME tag for a widget. With a null root, only the attributes are written and null
     * is returned. Otherwise an existing child frame with that name is reused, or a new one is
     * registered, and the tag gets NAME and src.
     */
    public static CATJdgFrameImpl renderFrameForWidget(final CATHTMLRenderer doc,
                                                           final CATHTMLDocumentWriter writer, 
                                                           final CATDialog root,
                                                           final String attrs, 
                                                           final String name)
    {
      CATJdgFrameImpl frame = null;
		  writer.write("<FRAME");
      writer.write(" marginwidth=0 marginheight=0");
      if (attrs != null) {
        writer.write(" ");
        writer.write(attrs);
      }

      if (root != null) {
			  // getChild returns the interface type, so the instanceof check guards the cast
			  // before reuse.
			  CATHTMLFrame basFrame = doc.getFrame().getChild(name);
        if (basFrame != null && basFrame instanceof CATJdgFrameImpl)
          frame = (CATJdgFrameImpl)basFrame;
        else
          frame = newFrame(doc.getFrame(),name);

        frame.setRoot(root);
        // Also clears any queued scripts and the refresh flags of the frame's children.
        frame.setRefreshed();                // Will be loaded with the SRC tag

        writer.write(" NAME='");
			  writer.write(name);
			  writer.write("'");
        writer.write(" src='");
			  writer.write(frame.getFullURL());
			  writer.write("'");
      }
		  writer.writeln(">");
      return frame;
    }

    /**
     * Writes the FRAME tag for an existing frame, taking NAME and src from the frame itself.
     */
    public static void renderFrame(CATHTMLFrame frame,
                                    CATHTMLRenderer doc,
                                    CATHTMLDocumentWriter writer, 
                                    String attrs)
	{
		writer.write("<FRAME");
    writer.write(" marginwidth=0 marginheight=0");
    if (attrs != null) {
      writer.write(" ");
      writer.write(attrs);
    }
    writer.write(" NAME='");
		writer.write(frame.getName());
		writer.write("'");
    writer.write(" src='");
		writer.write(frame.getFullURL());
		writer.write("'");
		writer.writeln(">");
	}

    /**
     * Registering is done only when there is both a parent and a name. An existing child with the
     * same name is destroyed first, which removes it from the parent's list, so names stay unique
     * among siblings.
     */
    protected CATJdgFrameImpl(final CATJdgFrameImpl parent, final String name)
    {
      _name = name;
      _parent = parent;

      if (_parent != null && name != null)
      {
        CATJdgFrameImpl frm = (CATJdgFrameImpl)_parent.getChild(name);
        if (frm != null)
        {
          // This warning goes to standard output rather than the trace monitor.
          System.out.println("Warning: frame "+_parent+ 
                             " already has a child named '"+name+"' :"+frm+
                             " it will be destroyed.");
          frm.destroy();
        }

        if (_parent._children == null)
          _parent._children = new Vector();

        _parent._children.addElement(this);
      }
      _trace.traceText("New: "+this);
    }

    public void finalize()
    {
      _trace.traceText("Finalize: "+this);
    }
    
    public String toString()
    { return CATPrivate.getShortClassName(getClass())+"("+getPath()+")"; }

    public String getName()
    { return _name; }

    public CATHTMLFrame getParent()
    { return _parent; }

    /**
     * Follows only parent links, not opener links, so a secondary window is its own top.
     */
    public CATHTMLFrame getTop()
    {
      if (_parent == null)
        return this;
      return _parent.getTop();
    }

    /**
     * Linear scan that returns the first match. Registered children always have non-null names,
     * because the constructor adds only named frames.
     */
    public CATHTMLFrame getChild(final String name)
    {
      if (_children == null || name == null)
        return null;

      Enumeration children = _children.elements();
      while (children.hasMoreElements())
      {
        CATJdgFrameImpl child = (CATJdgFrameImpl)children.nextElement();
        if (child.getName().compareTo(name) == 0)
          return child;
      }
      return null;
    }

    /**
     * Returns a copy of the list, so callers can iterate while destroy or the constructor changes
     * the list.
     */
    public CATHTMLFrame[] getChildren()
    {
      if (_children == null || _children.size() == 0)
        return null;

      CATJdgFrameImpl[] cList = new CATJdgFrameImpl[_children.size()];
      _children.copyInto(cList);
      return cList;
    }

    /**
     * Clearing the root and the URL also removes the destroy callback from the old root. Children
     * are destroyed, then the frame removes itself from its parent.
     */
    public void destroy()
    {
      _trace.traceText("Destroy: "+this);
      _killed = true;

      setRoot(null);
      setURL(null);
      if (_children != null)
      {
        // Each child's destroy removes that child from this list through its parent branch, so the
        // size shrinks on every pass and the loop ends.
        while (_children.size() > 0)
          ((CATJdgFrameImpl)_children.lastElement()).destroy();

        _children.removeAllElements();
        _children = null;
      }

      if (_parent != null)
        _parent._children.removeElement(_parent.getChild(_name));
    }

    /**
     * Dot-joined names from the top down; for example, a frame "list" inside "main" under "top"
     * gives "top.main.list". The path is posted as JdgFrame and passed to Jdg_refreshFrame.
     */
    public String getPath()
    {
      if (_parent == null)
        return _name;
      return _parent.getPath()+"."+_name;
    }

    public boolean isRefreshNeeded()
    { return _needRefresh; }

    public void needRefresh()
    { _needRefresh = true; }

    /**
     * Recursively clears the flag and queued scripts of the whole subtree. setLength(0) keeps the
     * buffer allocated for later addLocalScript calls.
     */
    public void setRefreshed()
    {
      if (_scripts != null)
        _scripts.setLength(0);
      _needRefresh = false;

      if (_children == null)
        return;
      Enumeration children = _children.elements();
      while (children.hasMoreElements())
        ((CATJdgFrameImpl)children.nextElement()).setRefreshed();
    }

    /**
     * Returns the nearest ancestor that is flagged for refresh, or null when no ancestor is
     * flagged, including when this is a top frame.
     */
    public CATHTMLFrame getAncestorFrameToRefresh()
    {
      if (_parent == null)
        return null;
      if (_parent.isRefreshNeeded())
        return _parent;
      return _parent.getAncestorFrameToRefresh();
    }

    public CATHTMLFrame getFrameByChild(CATDialog widget)
    { return this; }

    public CATHTMLFrame getOpener()
    { return _opener; }

    /**
     * Runs at the end of event processing, as registered by onDialogDestroyed. The frame is
     * destroyed only if no handler assigned it a new root or URL in the meantime.
     */
    public void onCheckStatus(CATDialog root,
                              CATNotification ntf,
                              Object usr)
    {
      if (_root == null && _url == null)
        destroy();
      else
        _trace.traceText("Frame "+this+" saved (new Root Dialog or URL).");
    }

    public void onDialogDestroyed(CATDialog root,
                                  CATNotification ntf,
                                  Object usr)
    {
      // Deferring the check gives handlers of the same event a chance to reuse this frame before
      // it is destroyed.
      CATPrivate.registerToEndOfEventProcessing(root.getSession(), this,
                                                "onCheckStatus",
                                                null);
      setRoot(null);
    }

    public CATDialog getRoot()
    { return _root; }

    /**
     * On the first call, the session manager is captured from the new root's session, or from the
     * current session when root is null. Setting the same root again is a no-op and does not
     * trigger a refresh.
     */
    public void setRoot(final CATDialog root)
    {
      if (_sm == null)
        _sm = (CATHTMLSessionManager)CATHTMLSessionManager.getSessionManager(root==null?CATSession.getCurrentSession():root.getSession());

      if (root == _root)
        return;

      if (_root != null)
        _root.removeCallback(_root.getDestroyNotification(),this,"onDialogDestroyed",null);

      // A root and a URL are mutually exclusive, so assigning a root drops any URL.
      _url = null;
      _root = root;

      if (_root != null)
        _root.addCallback(_root.getDestroyNotification(),this,"onDialogDestroyed",null);
      needRefresh();
    }

    /**
     * setRoot(null) clears _url only when a root was set; otherwise the old URL survives until
     * replaced here. Passing null when nothing is set does not mark a refresh.
     */
    public void setURL(final String url)
    {
      setRoot(null);

      if (_url == null && url == null)
        return;
      _url = url;
      needRefresh();
    }

    public void setStyleManager(CATIFrameStyleManager s)
    { _styleManager = s; }

    public CATIFrameStyleManager getStyleManager()
    { return _styleManager; }

    /**
     * Each script is stored on its own line, because a newline is appended when missing; ^this^
     * inside it is later replaced by this frame's JavaScript reference.
     */
    public void addLocalScript(String str)
    {
      if (_scripts == null)
        _scripts = new StringBuffer(str.length()+1);
      _scripts.append(str);
      if (!str.endsWith("\n"))
        _scripts.append("\n");
    }

    /**
     * Builds the JavaScript expression that reaches this frame from the window that sent the
     * request. For frame top.main.list with a source in the same window, the result is
     * "top.frames['main'].frames['list']". When the source window was opened by this top, the
     * prefix is "top.opener". Any other source gives null.
     */
    private String getJavascriptVariable(final CATHTMLFrame source)
    {
      // Prepare frame variables
      CATHTMLFrame top        = getTop();
      CATHTMLFrame sourceTop  = source == null?top:source.getTop();

      String prefix = null;
      if (top == sourceTop)
        prefix = "top";
      else if (sourceTop.getOpener() == top)
        prefix = "top.opener";
      else
        return null;

      StringBuffer variable = new StringBuffer();
      CATHTMLFrame iframe = this;
      // The top's own name is never added, because the loop stops when it reaches the top.
      while (iframe != top)
      {
        variable.insert(0,".frames['"+iframe.getName()+"']");
        iframe = iframe.getParent();
      }

      variable.insert(0,prefix);

      return(variable.toString());
    }

    /**
     * Appends to writer the JavaScript that brings this frame and its subtree up to date in the
     * browser window of source. A source of null is treated as the same top window.
     */
    public void renderRefreshScripts(StringBuffer writer, final CATHTMLFrame source)
    {
      _trace.traceText("renderRefreshScripts: "+this);

      // The source frame is being reloaded by the current request anyway, so only its flags and
      // those of its subtree are cleared.
      if (this == source)
      {
        // Check if a new cycle should be started
        setRefreshed();
        return;
      }

      if (isRefreshNeeded() == false)
      {
        // Generate scripts on original frame
        if (_scripts != null)
        {
          // If the frame cannot be reached from the source window, queued scripts cannot run
          // there, so the frame is marked and rendered again through the full-refresh branch.
          String curVar = getJavascriptVariable(source);
          if (curVar == null)
          {
            needRefresh();
            renderRefreshScripts(writer, source);
            return;
          }

          // Add frame variable to WD scripts
          String script = _scripts.toString();
          // The queue is consumed here, so each script is emitted once.
          _scripts = null;

          // Every occurrence of ^this^ is replaced by the frame reference; for example,
          // "f(^this^);" with curVar "top.frames['a']" becomes "f(top.frames['a']);".
          String key = "^this^";
          int curScr = 0;
          int nextIt = 0;
          while (curScr<script.length() && (nextIt=script.indexOf(key,curScr))>=0)
          {
            if (nextIt > curScr)
              writer.append(script.substring(curScr,nextIt));

            writer.append(curVar);
            curScr = nextIt+key.length();
          }
          if (curScr < script.length())
            writer.append(script.substring(curScr));
        }

        // Children are visited only when this frame is up to date; a frame that reloads brings its
        // children along.
        CATHTMLFrame[] children = getChildren();
        if (children == null)
          return;

        for (int i=0;i<children.length;i++)
          ((CATJdgFrameImpl)children[i]).renderRefreshScripts(writer,source);
        return;
      }
      else // Refresh Top frame to avoid forms attached to top-frame
      {
        // If source is the same top (session) -> use same variable
        // If source is a window opened by this session -> use opener
        // Else -> open the top window again
        String variable = null;

        CATHTMLFrame top        = getTop();
        CATHTMLFrame sourceTop  = source == null?top:source.getTop();
        if (top == sourceTop)
          variable = "top";
        else if (sourceTop.getOpener() == top)
            variable = "top.opener";

        // The target window is not reachable from the source, so the top window is reopened by
        // name with window.open.
        if (variable == null)
        {
          if (sourceTop.getOpener() == null)
            writer.append("top");
          else
            writer.append("top.opener");

          writer.append(".open('");
          String fullURL = top.getFullURL();

          // Escapes the URL so it can sit inside a single-quoted JavaScript string embedded in
          // HTML. Quotes become a backslash plus an HTML entity, and angle brackets become
          // entities.
          StringBuffer cleanURL = new StringBuffer(fullURL.length());
          for (int i = 0; i < fullURL.length(); i++)
          {
              char c = fullURL.charAt(i);
              switch(c)
              {
                case '\'': cleanURL.append("\\&#039;");
                           break;
                case '\"': cleanURL.append("\\&quot;");
                           break;
                case '\\': cleanURL.append("\\\\");
                           break;
                case '\n': cleanURL.append("\\n");
                           break;
                case '\t': cleanURL.append("\\t");
                           break;
                case '<':  cleanURL.append("&lt;");
                           break;
                case '>':  cleanURL.append("&gt;");
                           break;
                default:   cleanURL.append(fullURL.charAt(i));
                           break;
              }
          }
          writer.append(cleanURL.toString());

          writer.append("','");
          writer.append(top.getName()); // Frame name
          writer.append("','");
          // An explicit _size wins. Otherwise the root's computed size is used, plus 50 width and
          // 60 height, then raised to at least 400x300; for example, 300x200 becomes 350x260 and
          // then 400x300. With no root, the size is 800x600.
          CATSize wsize = _size;
          if (wsize == null)
          {
            if (_root != null)
            {
              CATHTMLWidgetRenderer renderer = (CATHTMLWidgetRenderer)_root.getExtension("html");
              wsize = renderer.computeSize(_root);
              wsize.h += 60;            // Add room for menus
              wsize.w += 50;            // Add room for menus
              wsize.w = Math.max(wsize.w,MIN_WIN_SIZE.w);
              wsize.h = Math.max(wsize.h,MIN_WIN_SIZE.h);
              
            }
            else
              wsize = new CATSize(800,600);
          }
          writer.append("width="); writer.append(String.valueOf(wsize.w));
          writer.append(",height="); writer.append(String.valueOf(wsize.h));
          if (isShowingURL())
            writer.append(SHOW_URL_OPTIONS);
          else
            writer.append(HIDE_URL_OPTIONS);
          writer.append("');\n");
          // The whole top tree reloads with the new window, so every flag under top is cleared.
          top.setRefreshed();
        }
        else
        {
            String fullURL = getFullURL();
            // getFullURL returns null here only for a main window with no root, no URL and no
            // opener.
            if (fullURL == null)
            {
              // In WPS mode, the frame is addressed as top plus the name taken from the last
              // changed widget's path, with a null frame object and an empty URL.
              if (isWPS == true)
              {
                writer.append("Jdg_refreshFrame(");
                writer.append("null");
                writer.append(",'");
                writer.append("top."+WPSframename);
                writer.append("','");
                writer.append("");
                writer.append("',");
                writer.append("false");
                writer.append(");\n");
                setRefreshed();
                return;
              }
              writer.append("top.Jdg_smartReload(");
              writer.append(variable);
              writer.append(");\n");
            }
            else
            {
              writer.append("Jdg_refreshFrame(");
              writer.append(variable);
              writer.append(",'");
              writer.append(getPath());
              writer.append("','");
              writer.append(CATHTMLUtilities.encodeAsJsString(fullURL));
              writer.append("',");
              // The last argument is false when the frame shows a command URL or has an explicit
              // URL, and true otherwise.
              if (isShowingURL() || _url != null)
                writer.append("false");
              else
                writer.append("true");
              writer.append(");\n");
            }
          }
      }

      // Reached by the reload and reopen branches; the reopen branch has already cleared top's
      // whole tree.
      setRefreshed();
    }

    /**
     * Renders the page for root into writer. Request parameters supply window size, scroll
     * positions and WPS/ID values, which are copied back as hidden inputs so the next submit
     * carries them again.
     */
    public void renderFrame(CATDialog root,
                                CATDocWriterImpl writer, 
                                String url,
                                Hashtable parameters)
    throws IOException
    {
      _trace.traceText("renderFrame "+root+" in "+this+" - Params: "+parameters);
      
      // Check if Top frame must be closed
      if (root != null && root instanceof CATDocumentManager && ((CATDocumentManager)root).isTerminated() && 
          getParent() == null && getOpener() != null)
      {
        writer.addBodyEventHandler("onLoad","window.close();");
        return;
      }
      // Handle redirect requests
      if (isShowingURL())
      {
        String newUrl = hasURLChanged(url);
        if (newUrl != null)
        {
          writer.addBodyEventHandler("onLoad","Jdg_redirect('"+CATHTMLUtilities.encodeAsJsString(newUrl)+"');",false);
          return;
        }
      }

      // Identify the frame in the submitted form
      writer.addHiddenInput("JdgFrame",getPath());

      if (root == null)
      {
        _trace.traceText("Dialog not found: "+this);
        return;
      }

      CATHTMLWidgetRenderer renderer = (CATHTMLWidgetRenderer)root.getExtension("html");
      if (renderer == null)
        return;
 
      CATSize windowSize = new CATSize(0,0);
      boolean sizeSet = false;
      // A missing or non-numeric value leaves sizeSet false. If wWidth parses but wHeight does
      // not, the width is kept and the height stays 0.
      try 
      {
        windowSize.w = Integer.parseInt((String)parameters.get("wWidth"));
        windowSize.h = Integer.parseInt((String)parameters.get("wHeight"));
        sizeSet = true;
      }
      catch (Exception e)
      { }
      
      _curWriter = writer;
      renderer.renderDocumentRoot(this,writer,root,
                                  new CATRect(0,0,windowSize.h,windowSize.w));

      if (_styleManager != null)
        _styleManager.renderFrameRoot(root,this,writer,url,parameters);

      // The other branch renders with the raw request size and writes none of the hidden inputs
      // below.
      if (writer.getType() == 0)
      {
         // Propagate scroll positions and request parameters as hidden inputs
         boolean setupScrolls = false;
         // sTop and sLeft default to "0" and sDivPos to ""; if any of the three was posted, the
         // setupScrolls handler is installed on load.
         String intVal = (String)parameters.get("sTop");
         if (intVal!=null) setupScrolls = true;
         writer.addHiddenInput("sTop",(intVal==null?"0":intVal));
         intVal = (String)parameters.get("sLeft");
         if (intVal!=null) setupScrolls = true;
         writer.addHiddenInput("sLeft",(intVal==null?"0":intVal));
         intVal = (String)parameters.get("sDivPos");
         if (intVal!=null) setupScrolls = true;
         writer.addHiddenInput("sDivPos",(intVal==null?"":intVal));
         intVal = (String)parameters.get("WPS");
         if (intVal!=null)   
           {
            isWPS = true;
            writer.addHiddenInput("WPS",intVal);
           }
         intVal = (String)parameters.get("ID");
         if (intVal!=null)   writer.addHiddenInput("ID",intVal);

         writer.addHiddenInput("wWidth",String.valueOf(windowSize.w));
         writer.addHiddenInput("wHeight",String.valueOf(windowSize.h));

         // Get minimum size of window to render widget
         CATSize size = renderer.computeSize(root);
         // The page is at least the widget's minimum size and otherwise fills the window minus a
         // margin; for example, a 1024x768 window with a 600x900 minimum renders at 1014x900.
         int width    = Math.max(size.w,windowSize.w-10);
         int height   = Math.max(size.h,windowSize.h-40);

         _trace.traceText("-> browser window size: "+windowSize.w+"x"+windowSize.h);
         _trace.traceText("-> minimum size: "+size.w+"x"+size.h);
         _trace.traceText("-> render page with size: "+width+"x"+height);

         // Render widget
         renderer.render(this,writer,root,
                         new CATPosition(0,0,width,height,4));
         _curWriter = null;

         // Ask the browser for its window size if it is unknown
         if (sizeSet == false && writer.getResizeBehavior() != 0)
         {
            writer.deleteContent();
            writer.includeScript("CATJDialog.js");
            _trace.traceText("-> frame size required: skip rendering");
            
            writer.addBodyEventHandler("onLoad","sendWindowSize('" + writer.getFormName() + "');");
            return;
         }

         if (setupScrolls)
            writer.addBodyEventHandler("onLoad",
                                       "setupScrolls('" + writer.getFormName() + "');");
      }
      else
      {
         renderer.render(this,writer,root,
                         new CATPosition(0,0,windowSize.w,windowSize.h,4));
         _curWriter = null;
      }
    }

     /**
      * An explicit URL wins. A URL-showing main window gets the servlet URI plus
      * /command/document, for example ".../Edit/doc1". Other frames get a no-cache URI with a
      * generated ID and ?JdgFrame=path, and a main window with neither root nor opener gets null.
      */
     public String getFullURL()
    { 
      if (_url != null)
         return _url;

      String baseURL = CATServletManager.getURI(getSessionManager().getSession(),"html");
      if (isShowingURL())
      {
        if (getRoot() == null)
          return baseURL;

        // The root of a URL-showing frame must be a CATDocumentManager for this cast.
        CATDialog command = ((CATDocumentManager)getRoot()).getCommand();
        if (command == null || command.getName() == null)
          return baseURL;

        baseURL = baseURL + "/" + command.getName();

        String document = CATDocumentManager.getDocument(command);
        if (document != null && document.length() > 0)
          baseURL = baseURL + "/" + document;
        return baseURL;
      }

      if (getRoot() == null && getTop() == this && getOpener() == null)
        return null;

      baseURL=baseURL+"/nocache/"+CATPrivate.getGeneratedID(getSessionManager().getSession());
      baseURL=baseURL+"?JdgFrame="+getPath();
      return baseURL;
    }

    /**
     * Splits a path after its first character at the next slash. "/Edit/doc1" gives
     * {"Edit","doc1"}, "/Edit/a/b" gives {"Edit","a/b"}, "/Edit" gives {"Edit",""}, and null gives
     * {"",""}.
     */
    private String[] decodeCmdAndDoc(String curPath)
    {
      if (curPath == null)
      {
        String [] result = new String[2];
        result[0] = "";
        result[1] = "";
        return result;
      }

      String cmd = null;
      String doc = null;
      int sep = curPath.indexOf('/',1);
      if (sep >= 0)
      {
         cmd = curPath.substring(1,sep);
         doc = curPath.substring(sep+1);
      }
      else
      {
        cmd = curPath.substring(1);
        doc = "";
      }

      String[] result = new String[2];
      result[0] = cmd;
      result[1] = doc;
      return result;
    }

    /**
     * Activates the command and document named by a request path on the root document manager. A
     * null path falls back to the CATDialogHome environment value, default "/Home", with a leading
     * slash added if needed.
     */
    public void translateURL(String path)
    {
      if (isShowingURL() == false)
        return;

      if (getRoot() == null)
        return;

      if (path == null)
      {
         path=getRoot().getSession().getEnv().getValue("CATDialogHome","/Home");
         if (path.startsWith("/") == false)
            path="/"+path;
      }

      String[] cmdAndDoc = decodeCmdAndDoc(path);
      ((CATDocumentManager)getRoot())._internalDoActivate(true,cmdAndDoc[0],cmdAndDoc[1]);
    }

    /**
     * Returns the current full URL when the requested path differs from the active command and
     * document, or null when they match or the frame does not show URLs.
     */
    protected String hasURLChanged(String path)
    {
      if (isShowingURL() == false)
        return null;

      if (getRoot() == null)
        return null;

      String[] cmdAndDoc = decodeCmdAndDoc(path);
      String cmdName = null;
      String docName = null;

      CATDialog command = ((CATDocumentManager)getRoot()).getCommand();
      if (command != null && command.getName() != null)
      {
        cmdName = command.getName();
        docName = CATDocumentManager.getDocument(command);
      }
      // A missing command and document compare as empty strings, matching what decodeCmdAndDoc
      // returns for a null path.
      if (cmdName == null) cmdName = "";
      if (docName == null) docName = "";
      if (cmdAndDoc[0].equals(cmdName) && cmdAndDoc[1].equals(docName))
        return null;

      return getFullURL();
    }

    /**
     * True only for a main window: no parent, no opener, and a root dialog.
     */
    public boolean isShowingURL()
    {
      if (getParent() != null)
        return false;

      if (getOpener() != null)
        return false;

      if (_root == null)
        return false;

      return true;
    }

    /**
     * From then on, every time the widget raises this event it marks the frame for refresh through
     * onInternalChange.
     */
    public void refreshOn(CATDialog widget, CATNotification event)
    {  widget.addCallback(event,this,"onInternalChange",null);  }

    /**
     * Changes in widgets that are not displayed are ignored. A destroyed frame is only traced and
     * still marked.
     */
    public void onInternalChange(CATDialog widget,
                                 CATNotification ntf,
                                 Object usr)
    {
      if (_killed == true)
        _trace.traceText(" -> warning: zombie window: "+this+" called ");

      if (!widget.isDisplayed())
        return;
      if (isWPS == true)
      {
        // Keeps the first path segment without its leading slash; for example, "/Panel/Sub" gives
        // "Panel" and "/Panel" also gives "Panel". Paths of two characters or fewer are kept
        // whole.
        WPSframename = widget.getPath();
        if (WPSframename != null && WPSframename.length() > 2)
        {
         int nextChr = WPSframename.indexOf("/",2);
         if (nextChr <= 0) nextChr = WPSframename.length();
         WPSframename = WPSframename.substring(1,nextChr);
        }
      }
      _trace.traceText("onInternalChange: "+widget.getPath()+" ("+ntf+") -> refresh.");
      needRefresh();
    }

    public void needRefresh(CATDialog widget)
    {
      needRefresh();
    }

    public String getId()
    {
      return (_curWriter == null)?"Root0":_curWriter.getFormName();
    }

    public CATHTMLFrame getTopFrame()
    { return this; }

    public CATHTMLFrame getFrame()
    { return this; }

    public void setSessionManager(CATHTMLSessionManager sm)
    { _sm = sm; }

    /**
     * Resolved in this order: own manager, then the parent's, then the opener's, then the current
     * session's, which is cached in _sm.
     */
    public CATHTMLSessionManager getSessionManager()
    {
      if (_sm != null) return _sm;
      if (getParent() != null)
        return ((CATJdgFrameImpl)getParent()).getSessionManager();

      if (getOpener() != null)
        return ((CATJdgFrameImpl)getOpener()).getSessionManager();
      
      _sm = (CATHTMLSessionManager)CATHTMLSessionManager.getSessionManager(CATSession.getCurrentSession());
      return _sm;
    }

    public CATDocumentManager getDocumentManager()
    {
        return CATPrivate.getTopDocMgr(_root);
    }

    public CATBrowserProperties getBrowser()
    {
        return getSessionManager().getBrowser();
    }

    public String getIconURI(String iconName)
    {
        return getSessionManager().getIconURI(iconName);
    }

    public String getResourceURI(String iconName)
    {
        return getSessionManager().getResourceURI(iconName);
    }

    public String getName(CATDialog widget)
    {
        return CATHTMLSessionManager.getHTMLName(widget);
    }

    public void render(OutputStream writer,
                       String instances,
                       Hashtable user) throws IOException
    {
    }

   /**
    * The visibility callback is added before the visibility test, so a hidden widget that becomes
    * visible still triggers a refresh. Each callback script is written once per writer, keyed by
    * name.
    */
   public synchronized void render(CATHTMLDocumentWriter writer, 
                                   CATDialog         widget,
                                   CATRect           box)
    throws IOException
    {
      if (widget == null)
        return;

      widget.addCallback(CATPrivate._refreshVisibility,this,"onInternalChange",null);

      if (widget.getVisibility())
      {
        // Handle Asynchronous Refresh
        if (widget.getAsyncRefreshable())
        {
	       	CATAsyncCallbackServer acbs = (CATAsyncCallbackServer)CATServerManager.getServer(widget.getSession().getEnv(),"CATAsyncCallback");
           	// 1: callback through a hidden iframe, 2: periodic page reload
           	if (acbs.getMethod() == 1)
           	{
             		CATHTMLCallbackServlet.listen(widget);
	
                // isScriptWritten keeps the init script and its onLoad handler from being added
                // again when several async widgets render on one page.
                if (writer.isScriptWritten("CallbackInit") == false)
                {
                  StringBuffer initCallback = new StringBuffer();
                  initCallback.append("<script type=\"text/javascript\">\n");
                  initCallback.append("function initCallback() {\n");
                  initCallback.append("var callbackRequestURL='"+
                     CATServletManager.getURI(widget.getSession(),"hcb")+"?ID="+getId()+"';\n"); 
                  initCallback.append("getHiddenIframe(window, 'CB').location.replace(callbackRequestURL);\n");
                  initCallback.append("}\n");
                  initCallback.append("</script>\n");

                  writer.writeScript("CallbackInit",initCallback.toString());
                  writer.addBodyEventHandler("onLoad","initCallback();");
                }
             }else if (acbs.getMethod() == 2)
             {
                if (writer.isScriptWritten("AutoRefresh") == false)
                {
                  StringBuffer autoRefresh = new StringBuffer();
                  autoRefresh.append("<script type=\"text/javascript\">\n");
                  autoRefresh.append("function autoRefresh() {\n");
                  // The server's interval is passed straight to setTimeout, so the page reloads
                  // once, after that interval, following each load.
                  autoRefresh.append("setTimeout(\"window.location.reload(true)\","+acbs.getInterval()+");\n");
                  autoRefresh.append("}\n");
                  autoRefresh.append("</script>\n");

                  writer.writeScript("AutoRefresh",autoRefresh.toString());
                  writer.addBodyEventHandler("onLoad","autoRefresh();");
                }
             }
        }

        // Call rendering
        CATHTMLWidgetRenderer renderer = (CATHTMLWidgetRenderer)widget.getExtension("html");
        if (renderer != null)
        {
          writer.newline(); writer.write("<!-- Render '"); writer.write(widget.getPath());
          writer.write("' ("); 
          // Only the simple class name goes into the HTML comment; for example, "a.b.Button" gives
          // "Button".
          String clName = widget.getClass().getName();
          int sepPos = clName.lastIndexOf('.');
          writer.write((sepPos>0?clName.substring(sepPos+1):clName));
          writer.writeln(") -->");
          writer.addIndent();
          renderer.render(this,writer,widget,box);
          writer.removeIndent();
          writer.newline();
        }
      }
    }

    /**
     * Delegates to the widget's html renderer, so the object must be a CATDialog with that
     * extension.
     */
    public CATSize getSize(Object widget)
    { 
      return ((CATHTMLWidgetRenderer)((CATDialog)widget).getExtension("html")).computeSize((CATDialog)widget);
    }
}
