/*
 * Turns help and document paths into URLs and displays them in whichever browser is available. A
 * path goes first through getAbsoluteURL, which tries it as an absolute URL, then resolves it
 * against the applet document base or, in application mode, against the CATDocView install
 * directory and the classpath. The URL is then forwarded to the ApplicationController as a
 * PortalURLEvent when an embedded browser exists, or opened in a named window through the applet
 * context, or handed to a browser process started from the operating system. One shared instance
 * is created on first use and caches the install directory after its first lookup.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.applet.AppletContext;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;


/** 
 * a class managing the loading of applet webpage
 */
public class ShowURLManager {

    private Trace trace = Trace.getInstance("ShowURLManager");
    /**
     * Command pieces for the standalone case: on Windows the URL is passed to the rundll32 URL
     * handler, elsewhere a browser is asked through its remote option to open the URL.
     */
    private final String WIN_PATH="rundll32";
    private final String WIN_FLAG="url.dll,FileProtocolHandler";
    private final String UNIX_PATH = "netscape";
    private final String UNIX_FLAG = "-remote openURL";

    private static ShowURLManager instance=null;
    /**
     * Null means not yet looked up; after initializeDocInstallPath has run, an empty string means
     * nothing was found.
     */
    private String docInstallPath;

    private ShowURLManager(){
    }
    /**
     * Created on the first call; later calls return the same object, so its cached docInstallPath
     * is shared by all callers.
     */
    public static ShowURLManager getInstance(){
        if (instance==null) instance= new ShowURLManager();
        return instance;
    }


    /**
     * 
     * <b>Role:</b> show the Webtop help from Help key
     */
    public void showHelp(String url){
        // Main description of Webtop
        trace.println("Show Webtop help from url: " + url);

        // Null is turned into the empty string so both cases reach the same check and show the
        // Message_7 notice instead of navigating.
        if (null == url)
            url = "";

        if (url.compareTo("")==0) {
            CommonSupport.sendNonAckMessage(2, DSWebtopLanguage.getMessagesString("Message_7"));
            return;
        }
        showURL(url);
    }

    /**
     *
     * <b>Role:</b> show a URL in the current browser
     * @param locString the appropriate path of the url or a relative path (cf <b>getAbsoluteURL()</b>)
     * @see #getAbsoluteURL(String)
     */
    public void showURL(String locString){

        // Paths that cannot be resolved are dropped quietly, and any exception from getURL or from
        // displaying is swallowed, so callers get no signal of failure.
        PortalURL url=getAbsoluteURL(locString);
        if (url!=null){

            try{
                showURL(url.getURL());
            }catch(Exception e){}
        }
    }



    public void showURL(URL url)
    {
        if (url == null)
        {
            return;
        }

        // Embedded browser case: forward the URL to the application controller
        if (EmbeddedBrowserServices.get() != null)
        {

            // The URL is parsed again as a PortalURL; if that fails nothing is shown, since this
            // branch has no fallback to a new window.
            PortalURL purl = null;
            try {
                purl = new com.lanvebex.catweb.base.net.url.PortalURL(url.toString());
            }
            catch (MalformedURLException exc1) {}

            if (purl != null)
            {
                PortalURL[] portalUrl = new PortalURL[1];
                portalUrl[0] = purl;
                // The event wraps the single URL in a one-element array before it is passed to the
                // controller.
                PortalURLEvent pure = new PortalURLEvent(this, portalUrl, 0);
                ApplicationController.getInstance().portalURLSelected(pure);
            }
        }
        else
        {
            // Without an embedded browser the URL opens in a separate window instead.
            showURLInNewWindow(url);
        }

    }

    /**
    *
    * <b>Role:</b> show a URL in a new browser window 
    * @param locString the appropriate path of the url or a relative path (cf <b>getAbsoluteURL()</b>)
    * @see #getAbsoluteURL(String)
    */
    public void showURLInNewWindow(String locString){
        PortalURL url=getAbsoluteURL(locString);
        if (url!=null){
            try{
                showURLInNewWindow(url.getURL());
            }catch(Exception e){}
        }

    }

    /**
    *
    * <b>Role:</b> show a URL in a new browser window 
    * @param url the PortalURL to show
    */
    public void showURLInNewWindow(URL url){
        if (url == null)
            return;
        
        // Inside an applet the document goes to a window with a fixed target name, so repeated
        // calls reuse that window instead of opening another one each time.
        AppletContext context =null;
        if (CommonSupport.getApplet()!=null) context = CommonSupport.getApplet().getAppletContext();
        if(context != null)
            context.showDocument(url,"enovia_portal" );
        else {
            // standalone mode : retrieve the appropriate OS type

            String url_s=null;
            String cmd=null;
            try{
                if(BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS){

                    cmd=WIN_PATH + " " + WIN_FLAG +" " + url;
                    Runtime.getRuntime().exec(cmd);
                }else{

                    // Runtime.exec splits the command on spaces, so the browser receives -remote
                    // and openURL(<url>) as two separate arguments.
                    cmd=UNIX_PATH + " " + UNIX_FLAG+"(" + url +")";

                    url_s=url.toString();

                    Process p = Runtime.getRuntime().exec(cmd);

                    // Wait to verify the browser was launched, if not
                    // we have to launch another mode
                    try {
                        // Blocks until the remote request finishes; a non-zero exit status is
                        // taken as failure, and a new browser process is started with the URL as
                        // its only argument.
                        int result = p.waitFor();

                        if(result != 0)
                        {
                            // Try to launch with other cmd
                            cmd = UNIX_PATH + " " +url_s;
                            Runtime.getRuntime().exec(cmd);
                        }
                    }
                    catch (java.lang.InterruptedException e){
                        // Interrupted while waiting: the fallback launch is skipped and the
                        // failure is only reported.
                        System.out.println("Can't display Portal help");
                        System.out.println("Error bringing up browser, cmd='" +
                                           cmd + "'");
                        trace.println("Caught " + e.getMessage());
                    }
                }
            }catch(IOException e){
                // Either exec failed to start its process; the message goes to standard output and
                // the trace, and nothing is rethrown.
                System.out.println("Can't display Portal help");
                System.out.println("Error bringing up browser, cmd='" +
                                   cmd + "'");
                trace.println("Caught " + e.getMessage());
            }

        }
    }



    /**
     * Package-private resolver that returns null when every strategy fails. In browser mode it
     * tries the document base directory, then a fixed prefix on the document base host; in
     * application mode it tries the install directory as given, then as a file URL, then the
     * classpath.
     */
    PortalURL getAbsoluteURL(String path){
        trace.println("getAbsoluteURL : " + path );
        PortalURL url=null;
        try{
            url= new PortalURL(path);
        }catch(MalformedURLException e){

            trace.println("... not an absolute url");
        }

        // Only reached when the path did not parse as an absolute URL, for example
        // "help/index.htm".
        if (url==null){ //not found yet
            // Trying to find an appropriate URL
            if (CommonSupport.getRunningMode()!=BrowserServices.MODE_APPLICATION){
                // Compute the path from the document base of the applet
                java.net.URL docbase_url = CommonSupport.getApplet().getDocumentBase();
                String docbase_str = docbase_url.toString();

                String docbasePath = null ;  // Get the directory of the document base

                if( docbase_str.lastIndexOf("/") != -1)
                    docbasePath= docbase_str.substring(0, docbase_str.lastIndexOf("/"));
                else
                    docbasePath= docbase_str.substring(0, docbase_str.lastIndexOf("\\"));
                trace.println("Document base is: " + docbasePath);

                // Build the Path && Url to find the htm or html
                String fullPathFile = null ;
                if (path.indexOf('/') == 0)
                {
                    // Case we find the "/"
                    fullPathFile = docbasePath+path ;
                }
                else
                {

                    fullPathFile = docbasePath+ "/" + path ;

                }


                try{
                    url = new PortalURL(fullPathFile);
                    trace.println("Absolute url reconstructed from document base");
                    // Opening a stream checks that the resource really exists; an IOException
                    // discards the candidate so the host-level fallback below is tried.
                    url.getURL().openStream();
                    trace.println("The url has a valid file");
                }catch(MalformedURLException e){
                    trace.println("...can not create an absolute url with the document base of the applet");
                    if (trace.getActive()) e.printStackTrace();
                }catch (IOException exc){
                    trace.println("... can create the url but the file doesn't exist");
                    url = null ;
                }

                // Verify if the first case has worked
                if (url == null ){
                    // Get Host url : Extract Host ,protocol
                    java.net.URL u = CommonSupport.getApplet().getDocumentBase();
                    String protocol = u.getProtocol();
                    String host = u.getHost();
                    int port = u.getPort();
                    String urlString = null;
                    if (path.indexOf('/') == 0)
                        urlString = "/enovia_portal"+path;
                    else
                        urlString = "/enovia_portal/"+path;

                    URL url2 = null;
                    try
                    {
                        url2 = new URL(protocol,host,port,urlString);
                        if (url2 != null)
                            url = new PortalURL(url2.toString());
                    }
                    catch (MalformedURLException exc)
                    {
                    }
                }
            }else{
                // The install directory is looked up once; afterwards an empty string marks a
                // failed lookup so it is not repeated.
                if (docInstallPath == null )initializeDocInstallPath();
                if (docInstallPath!=null && !docInstallPath.equals("")){
                    try{
                        url = new PortalURL(docInstallPath + path); // file only
                    }catch(MalformedURLException e){
                        trace.println("... can not create an absolute url with the CATDocView path");
                    }
                    // in case docInstallPath is not an http url, try it as a file path
                    if (url==null && docInstallPath.indexOf("http://")!=0){
                        try{
                            url = new PortalURL("file:///" + docInstallPath + path); // file protocol
                        }catch(MalformedURLException e){
                            trace.println("... can not create an absolute url with the file:///CATDocView path");
                        }
                    }
                }
                // Last resort: look for the file on disk directly or in a classpath directory.
                if (url==null){
                    String filePath= getAbsolutePath(path);
                    if (filePath!=null){
                        String sepa=System.getProperty("file.separator");
                        // A path not starting with the file separator is made absolute against the
                        // working directory before being turned into a file URL.
                        if(filePath.indexOf(sepa)!=0)
                            filePath = new File(filePath).getAbsolutePath();

                        trace.println("help url: file:" + filePath);
                        try{
                            // loading htm files from the classpath on the client machine
                            url = new PortalURL("file:///" + filePath); // file protocol
                        }catch(MalformedURLException e){
                            trace.println("...  can not create an absolute url with classpath pathes");
                        }
                    }
                }
            }
        }

        if(url==null){
            trace.println("Unable to locate " + path);
        }
        return url;
    }

    private void initializeDocInstallPath(){
        trace.println("initializeDocInstallPath");
        // Reading the client environment is opt-in through the CATDocViewOnClient parameter,
        // matched case-insensitively against TRUE.
        String val=CommonSupport.getParameter("CATDocViewOnClient");


        if (val!=null && val.toUpperCase().equals("TRUE")){
            trace.println("... get the CATDocView var in the Client environment");
            try{
                // Throwable is caught, so any failure of the client lookup, not only an exception,
                // falls through to the server lookup below.
                docInstallPath=BrowserServices.get().getenv("CATDocView");
            }catch(Throwable t){
                trace.println("..... can not get CATDocView in Client environment");
            }
        }
        if (docInstallPath==null || docInstallPath.equals("")){
            trace.println("... get the CATDocView var in the Server environment");

            docInstallPath=CATGetV5ServerEnv.getInstance().getCATEnv("CATDocView");
            // Null is stored as the empty string so that getAbsoluteURL sees the lookup as done
            // and skips the install-directory candidates.
            if(docInstallPath == null)
                docInstallPath ="";
        }
        trace.println("... CATDocView var = " + docInstallPath);
    }

    /**
     * Returns relativePath unchanged if it is already readable from the working directory;
     * otherwise returns the canonical path in the first classpath directory, in ClasspathServices
     * order, that holds a readable file of that name, or null if none does.
     */
    private String getAbsolutePath(String relativePath){
        File f=new File(relativePath);
        if (f.canRead()==true){
            trace.println(relativePath + " is alrady a full path");
            return relativePath;
        }else
            trace.println(relativePath + " is not a full path");

        // Look for the file in the classpath directories
        ClasspathServices cs=ClasspathServices.getInstance();
        String path[]=cs.getDirectories();

        int start=0;
        String fullPath=null;
        while(start<path.length){
            f=new File(path[start],relativePath);

            if (f.canRead()==false){
                start++;
                continue;
            }else{
                try{
                    // If the canonical path cannot be computed, fullPath stays null and the search
                    // still stops here, so later directories are not tried.
                    fullPath=f.getCanonicalPath();
                }catch(IOException e){
                }
                trace.println("Found full path: " + fullPath);
                break;
            }
        }

        return fullPath;
    }


}
