package com.lanvebex.lcajgraphwidget.html;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLWidgetRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATPosition;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATCookie;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.lcajgraphwidget.CommonGraphWidget;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * HTML Renderer for Portal CommonGraphWidget.
 * 
 */
public class CommonGraphWidget_html extends CATHTMLWidgetRenderer {

    /**
     * Routes browser callbacks named "LaunchCmd_<command>" to the widget; the part after the
     * 10-character prefix is the command, so "LaunchCmd_Open" fires "Open". Null or other callback
     * names are ignored.
     */
    public void translateMessage( CATNotificationList connectNotification,
                                  CATDialog widget,
                                  String targetedCallback,
                                  String paramNotification ) {
    	if (targetedCallback != null)
    		if (targetedCallback.startsWith("LaunchCmd_")) {
    			String cmd = targetedCallback.substring(10);
    			((CommonGraphWidget)widget)._internalFireCommand(cmd);    		
    		}
    }

    /**
     * Determines whether the widget bounds use loose positioning. Loose
     * positioning is only kept for browsers of type 1 or on Windows.
     * @param renderer  Renderer.
     * @param rect      Widget Bounds.
     * @return          true for loose positioning, false for strict positioning.
     */
    private boolean isPositionLoose( CATHTMLRenderer renderer
                                   , CATRect rect
                                   ) {

        // Posititoning constraint: 
        boolean position = CATPosition.isLooseConstr(rect);

        CATBrowserProperties browser = renderer.getBrowser();
        // Strict positioning is forced unless the browser is type 1 or runs on Windows, even when
        // the bounds allow loose positioning.
        if ( (browser.getType() != 1)
             && (!browser.isWindows())
           ) {

            // Fall back to strict positioning.
            position = false;
        }
        
        // Return:
        return position;
    }

    /**
     * Method called to render the widget; registers the refresh callback and
     * calls renderApplet() to generate the HTML and Javascript for the GraphViewer.
     */
    public void render( CATHTMLRenderer  renderer
                      , CATHTMLDocumentWriter wd
                      , CATDialog    widget
                      , CATRect       rect
                      ) {

        // Define callback for processing notification:
        CommonGraphWidget graph = (CommonGraphWidget) widget;
        // The refresh notification is registered on every render, before the markup is written, so
        // widget changes reach the renderer through GRAPH_INTERNAL_CHANGE_CBK.
        graph.addCallback( graph.getRefreshViewNotification()
                         , renderer
                         , GRAPH_INTERNAL_CHANGE_CBK
                         , null
                         );

        // Render grapher:
        renderApplet(renderer, wd, widget, rect);
    }

    /**
     * Generates the HTML and Javascript that render the GraphViewer applet.
     */
    private void renderApplet( CATHTMLRenderer  renderer
                             , CATHTMLDocumentWriter wd
                             , CATDialog    widget
                             , CATRect       rect
                             ){

        // Add Script:
        wd.includeScript( "CATGraphViewer.js" );

        CommonGraphWidget  graph = (CommonGraphWidget)widget;
        // Build the parameter list once:
        Hashtable params = buildParameterTable(renderer, widget);

        // Get Graph Widget ID:
        String graphUID = graph.getPath();
    
        // Determine render method:
        boolean position = isPositionLoose( renderer, rect );

        // Strict model: an empty table is written as a placeholder and the viewer is built by
        // script once the page has loaded, using the table ID.
        if( ! position ){

            // Write the place holder for the graph:
            wd.write("<TABLE ID='" + graphUID +"'></TABLE>");
            // Strict positioning:
            // Include Render method in OnLoad method:
            StringBuffer initScript = new StringBuffer("graphViewerRender(\"");
            initScript.append(graphUID);
            // The script call is graphViewerRender("<uid>",false,["k1","v1","k2","v2",...]) with a
            // flat list of alternating keys and values.
            initScript.append("\",").append(position).append(",[");
       
            Enumeration enumeration = params.keys();
            String key;
            String value;

            boolean firstKey = true;
            // Hashtable key order is not fixed, so the order of pairs in the generated list may
            // differ between runs.
            while ( enumeration.hasMoreElements() ) {
                key   = (String) enumeration.nextElement();
                value = (String) params.get(key);
                // Separate entries with commas:
                if(firstKey == true) {
                    firstKey = false;
                }
                else {
                    initScript.append(",");
                }
                initScript.append("\"");
                initScript.append(key);
                initScript.append("\",\"");
                // Values are escaped for a double-quoted script string inside an HTML attribute.
                initScript.append(escapeJs(value));
                initScript.append("\"");
            }

            // Set Command launch:
            if( params.get("cmdHTML") == null){
                // Without a server-side cmdHTML, the page URL is taken in the browser at run time;
                // it is left unquoted so the expression is evaluated.
                initScript.append(",\"cmdHTML\", window.location.href");
            }
            initScript.append("]);");

            // add OnLoad call back
            wd.addBodyEventHandler("onLoad", initScript.toString() );
            // Always true here because this branch runs only for strict positioning, so the viewer
            // is also rebuilt on every resize.
            if ( ! position ) {
                wd.addBodyEventHandler("onResize", initScript.toString() );
            }
        }
        else {
            // -----------------------------------------------------------------
            // Loose Positioning Model: Applet written inline:
            // -----------------------------------------------------------------

            // For browser type 5, put the applet inside a div
            boolean wrapInDiv = renderer.getBrowser().getType() == 5;
            // The div is opened before the script and closed after it, so both writes must stay
            // under the same condition.
            if (wrapInDiv) {
                wd.writeln("<div id='AppletDiv' style='overflow:auto; width:100%; height:100%; position:relative;'>");
            }

            wd.writeln( "<script type=\"text/javascript\">\n");

            StringBuffer httmlRenderContent = new StringBuffer();
            
            if( position ){
                // With the CATJDialogProxy.URL session property set, the object tag gets no height
                // attribute; otherwise it fills 100% in both directions.
                if ( widget.getSession().getProperty("CATJDialogProxy.URL") == null){
                    httmlRenderContent
                    .append( "'<object classid=\"' + graphViewerWinDynamicClsid() + '\" id=\"" )
                    .append("viewer").append(graph.hashCode()).append( "\" width=\"100%\" height=\"100%\" codebase=\"' + graphViewerWinJavaPluginURL() + '\">' +\n" );
                }else{
                    // Proxy in use: no height attribute on the object tag
                    httmlRenderContent
                    .append( "'<object classid=\"' + graphViewerWinDynamicClsid() + '\" id=\"" )
                    .append("viewer").append(graph.hashCode()).append( "\" width=\"100%\" codebase=\"' + graphViewerWinJavaPluginURL() + '\">' +\n" );
                }
            }

            // The generated text is a chain of JavaScript string literals joined with '+', so
            // every fragment must end with "+" except the last one before writehtml's closing
            // bracket.
            renderJavaObjectTagContent( httmlRenderContent, params );
            // embedded comment param in the object tag           
            httmlRenderContent.append( "'<COMMENT>' + \n" );
            httmlRenderContent.append( "'<EMBED ' + \n" ); 
            renderJavaEmbedTagContent( httmlRenderContent, params );

            if( position ) {
                httmlRenderContent.append( "'width=\"100%\" height=\"100%\" pluginspage=\"' + graphViewerSunJavaPluginURL() + '\">' + \n" );
            }
            httmlRenderContent.append( "'<NOEMBED>' + \n" );        
            httmlRenderContent.append( "'</NOEMBED>' + \n" );        
            httmlRenderContent.append( "'</EMBED>' + \n" );
            httmlRenderContent.append( "'</COMMENT>' + \n" );
            httmlRenderContent.append( "'</object>' \n" );

            // writehtml and the graphViewer*() helpers come from CATGraphViewer.js, included at
            // the start of renderApplet.
            wd.writeln("writehtml(" + httmlRenderContent.toString() + ");\n");
            
            wd.writeln("</script>\n");
            
            if (wrapInDiv) {
                wd.writeln("</div>");
            }
        }

        // Write out properties file if needed:
        writeDebugPropertyFile(widget, params);
    }

    /**
     * Write out property file if needed.
     * @param widget
     * @param params
     */
    private void writeDebugPropertyFile(CATDialog widget, Hashtable params) {
        // Write out a debug property file with generated parameters:
        if ( ( System.getProperty
                   ( GRAPH_DEBUG_PROP_FILE_PATH ) != null 
             ) 
             && "true".equalsIgnoreCase
                    ( System.getProperty(GRAPH_DEBUG_PROP, "false") )
           ){

            // Get File Name:
            String fName = System.getProperty(GRAPH_DEBUG_PROP_FILE_PATH);
            // A separator is added only if the directory does not already end in "/" or "\", so
            // "C:\tmp" becomes "C:\tmp/<name>.properties".
            if( ( ! ( fName.endsWith("/") ) ) 
                && ( ! ( fName.endsWith("\\") ) )
              ){
                fName += "/";
            }
            fName += widget.getName() + DebugPropertyFileExt;

            // Add Session Cookie:
            addSessionParam(widget, params);

            // Debug Property file:
            try {
                // Create Print Writer:
                PrintWriter pw = new PrintWriter(new FileOutputStream(fName));

                Enumeration enumeration = params.keys();
                String key;
                String value;

                while( (enumeration != null) 
                       && enumeration.hasMoreElements() ){
                    key   = (String) enumeration.nextElement();
                    value = (String) params.get(key);
                    pw.println(key+"="+value);
                }
                // The writer is not closed if an exception other than FileNotFoundException is
                // thrown, and output errors are not reported.
                pw.close();
            }
            catch (FileNotFoundException fnfe) {
                System.err.println("Property File not found: " + fName);
                fnfe.printStackTrace(System.err);
            }
        }
    }

    /**
     * Add Session Cookie:
     * @param widget
     * @param params
     */
    private void addSessionParam(CATDialog widget, 
                                 Hashtable params) {
        // Get Session ID:
        String sessionID = "0000" + widget.getSession().getID() + ":-1";
        // Use cookie session if available.  CATSession Property overrides
        // Session ID from Server.
        CATCookie[] cookies = (CATCookie[])widget.getSession().getProperty("CATCookies");
        if (cookies != null) {
            for (int i = 0; i < cookies.length; ++i) {
                if (cookies[i].getName().equalsIgnoreCase("JSESSIONID")) {
                    sessionID = cookies[i].getValue();
                    break;
                }
            }
        }
        // Set Session Cookie:
        params.put("JSESSIONID",  sessionID);
    }

    /**
     * Get Parameter Table:
     * @param renderer
     * @param widget
     * @return
     */
    private Hashtable buildParameterTable(CATHTMLRenderer renderer,
                                          CATDialog widget) {
        
        // Create Parameter Table:
        Hashtable params = new Hashtable();

        // Helper Variables:
        CATSession session = widget.getSession();
        String     docsPath;
        String     jarPath;

        // ---------------------
        // Get docs/java Path:
        // ---------------------
        docsPath = CATServletManager.getURI(session, "file")+GRAPH_URL_DOC_JAVA_PATH;

        // ----------------------
        // Get Jar files Path:
        // ----------------------
        jarPath  = CATServletManager.getURI(session, "file")+"/multios/"+getOSDirectory()+"/jar/";

        // Get Current Widget:
        CommonGraphWidget graph = (CommonGraphWidget)widget;

        // Set Mime Type:
        params.put(GRAPH_PARAM_TYPE, GRAPH_JAVA_APPLET_MIME_TYPE);

        // Write the Archives Parameter:
        String value="";

        // Holds the comma-separated archive list: docs/java JARs first, then jar-pool JARs under
        // the OS directory. A null enumeration adds nothing, and comma stays shared so the two
        // groups join correctly.
        String libChain = ""; 

        // Get Simple JAR files:
        // --------------------
        // Get Enumeration:
        Enumeration enumeration = graph.getLibraries(false /* jarPool*/ );

        // Construct Needed libraries
        String comma = ""; 

        if (enumeration != null ) {  
            while ( enumeration.hasMoreElements() ) {
                value = (String) enumeration.nextElement();

                // Append Needed Libraries:
                libChain = new StringBuffer(libChain)
                             .append(comma).append(docsPath).append(value).toString();
                comma = ",";
            }
        }
            
        // Get JAR Pool Files:
        // --------------------
        // Get Enumeration:
        enumeration =  graph.getLibraries(true);

        // Construct Needed libraries
        if( enumeration != null ){
            while (enumeration.hasMoreElements()) {
                value = (String) enumeration.nextElement();
                // Append Needed Libraries:
                libChain = new StringBuffer(libChain)
                             .append(comma)
                             .append(jarPath).append(value).toString();
                comma = ",";
            }
        }

        // An empty string is stored when neither enumeration yields any library.
        params.put(GRAPH_PARAM_ARCHIVE, libChain);
        // Write the Code Parameter:
        
        String codeChain = graph.getAppletClass();
        
        params.put(GRAPH_PARAM_CODE, codeChain);

        /**
         * Write the Code Base Parameter:
         */
        params.put(GRAPH_PARAM_CODEBASE, docsPath);

        /**
         * Write the Location Parameter:
         */
        params.put(GRAPH_PARAM_LOCATION, GRAPH_PARAM_LOCATION_VALUE_BROWSER);

        /**
         * Write the Command::
         */
        String cmdHTMLValue = renderer.getFrame().getFullURL();
        // Hashtable rejects null values, so cmdHTML is left out when there is no frame URL, and
        // the page URL is used in the browser instead.
        if (cmdHTMLValue != null ) {
            params.put(GRAPH_PARAM_CMD_HTML, cmdHTMLValue);
        }

        // Add Model Parameters:
        graph.getGraphModel().addAppletParameters(params);

        // Return parameters:
        return params;
    }
    
    
    /**
     * Render Java Object tag content.
     * @param stb
     * @param params
     */
    private void renderJavaObjectTagContent(StringBuffer stb, Hashtable params){
        Enumeration enumeration = params.keys();
        String key;
        String value;
        while ( enumeration.hasMoreElements() ) {
            key   = (String) enumeration.nextElement();
            value = (String) params.get(key);
            stb.append("'<Param Name=\"" + key + "\" Value=\"" + escapeJs(escapeHtml(value)) + "\"/>' + \n");
        }
        if( params.get("cmdHTML") == null){
            stb.append("'<Param Name=cmdHTML Value=\"' + " +
                         "window.location.href + '\"/>' + \n");
        }
    }

    /**
     * Render Java Embed tag content.
     * @param stb
     * @param params
     */
    private void renderJavaEmbedTagContent(StringBuffer stb, Hashtable params){
        Enumeration enumeration = params.keys();
        String key;
        String value;
        while ( enumeration.hasMoreElements() ) {
            key   = (String) enumeration.nextElement();
            value = (String) params.get(key);
            stb.append("' "+key+"=\"" + escapeJs(escapeHtml(value)) + "\" ' + \n");
        }
        if( params.get("cmdHTML") == null){
            stb.append("'cmdHTML=\"' + " +
                         "window.location.href + '\" ' + \n");
        }
    }

    /**
     * Escapes a value for a quoted script string literal.
     */
    private static String escapeJs(String s) {
        if (s == null) return s;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"':  sb.append("\\x22"); break;
                case '\'': sb.append("\\x27"); break;
                case '<':  sb.append("\\x3c"); break;
                case '>':  sb.append("\\x3e"); break;
                case '&':  sb.append("\\x26"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes a value for an HTML attribute.
     */
    private static String escapeHtml(String s) {
        if (s == null) return s;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;"); break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                case '<':  sb.append("&lt;"); break;
                case '>':  sb.append("&gt;"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Compute Size of the Grapher.
     */
    public CATSize computeSize(CATDialog widget){
        // A 0×0 size is always returned; the real size comes from the 100% width and height or the
        // strict-positioning script.
        return new CATSize(0,0);
    }

    /**
     * Maps os.name to the per-OS jar directory, for example "SunOS" → "solaris_a" and "Windows 10"
     * → "intel_a". Any other or missing OS gives "", which yields a ".../multios//jar/" path.
     */
    private String getOSDirectory(){
      String osdirectory = "";
      String sysName = System.getProperty("os.name");
      String os = "";
      if (sysName == null) {
    	  os = "";
      }
      else {
    	  os = sysName.toUpperCase();
      }
      if ((os.indexOf("SOLARIS") == -1) && 
    	  (os.indexOf("SUNOS") == -1)) {
          if (os.indexOf("AIX") != -1) {
              osdirectory = "aix_a";
          } else if (os.indexOf("HP-UX") != -1) {
              osdirectory = "hpux_b";
          } else if (os.indexOf("IRIX") != -1) {
              osdirectory = "irix_a";
          }
          else if (os.indexOf("WINDOWS") != -1) { 
          osdirectory = "intel_a";
          }
      }
      else { // solaris systems
          osdirectory = "solaris_a";
      }
    
      return osdirectory;
  }
    
    // ---------------------
    // CONSTANT Definitions:
    // ---------------------
    // Graph Update Notification Callback:
    private static final String GRAPH_INTERNAL_CHANGE_CBK = "onInternalChange";

    // Debug Property Vector Setting:
    private static final String GRAPH_DEBUG_PROP           = "debug";
    /**
     * The debug file is written only when this system property names a directory and the "debug"
     * property equals "true", ignoring case.
     */
    private static final String GRAPH_DEBUG_PROP_FILE_PATH = "DebugPropertyFileDIR";
    // Property Files Extension Suffix:
    private static final String DebugPropertyFileExt   = ".properties";

    /**
     * URL to Java Documentation Directory Location:
     * CATServletManager.getURI(session, "file") + GRAPH_URL_DOC_JAVA_PATH
     *
     */
    private static final String GRAPH_URL_DOC_JAVA_PATH =
        "/docs/java/";

    // Graph widget Applet Attributes:
    private static final String GRAPH_PARAM_TYPE     = "type";
    private static final String GRAPH_PARAM_ARCHIVE  = "archive";
    private static final String GRAPH_PARAM_CODEBASE = "codebase";
    private static final String GRAPH_PARAM_CODE     = "code";
    private static final String GRAPH_PARAM_LOCATION = "Location";
    private static final String GRAPH_PARAM_CMD_HTML = "cmdHTML";

    // Graph Widget Applet Location Argument Value:
    private static final String GRAPH_PARAM_LOCATION_VALUE_BROWSER = "Browser";

    /**
     * Java Applet Mime Type:
     *
     */
    private static final String GRAPH_JAVA_APPLET_MIME_TYPE =
        "application/x-java-applet;version=1.5";
}
