package com.lanvebex.catweb.base.net.url;

import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;
import com.lanvebex.catweb.base.net.url.protocol.URLHandlerPublicConnection;
import com.lanvebex.catweb.base.net.url.util.PortalURLCache;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.JavaVersion;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import ice.net.HttpURLConnection;
import ice.net.HttpURLStreamHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;


public class PortalURL  implements Transferable {

    public final static String COMMAND_INSTANCE_NAME = "InstanceName"; //$NON-NLS-1$
    public final static String NEW_INSTANCE_NAME = "NewInstance"; //$NON-NLS-1$
    public final static String COMMAND_NAME = "Command"; //$NON-NLS-1$
    public final static String MIME_TYPE = "MIMEType"; //$NON-NLS-1$
    public final static String NO_ACTIVATION = "NoActivation"; //$NON-NLS-1$
    public final static String ARG_WITH_NULL_VALUE = "PortalURLArgWithNullValue"; //$NON-NLS-1$
    public final static String ARG_WITH_MULTI_VALUE = "&PortalURL&"; //$NON-NLS-1$
    public final static String EPL_NO_MIME_TYPE = "IgnoreMIMEType"; //$NON-NLS-1$

    protected static final int dot = 46 ;
    protected static final int questionMark = 63 ;
    protected static final String ampersand = "&" ;

    private static Trace trace = Trace.getInstance("PortalURL"); //$NON-NLS-1$

    // data to be offered
    private static DataFlavor[] supportedDataFlavor = {
        DataFlavor.stringFlavor, CATIADataFlavor.portalURLFlavor };


    private URL url;

    private String postdata = null;

    private SplitPortalURL splitURL ;

    private Object lockObject = new Object();




    private String contentType;

    /**
     * Parses strURL into splitURL and, where the JDK can parse it, url. Rules: text before the
     * first ':' is the protocol; a missing protocol, a file URL with nothing after its slashes, or
     * a protocol with no factory handler throws MalformedURLException. url may stay null, either
     * for a protocol java.net.URL cannot handle or for a file that does not exist.
     */
    protected void initPortaURLWithString (String strURL)throws MalformedURLException {

        String protocol = extractProtocol(strURL);

        if(protocol==null)
            throw new MalformedURLException("no protocol: "+ protocol); //$NON-NLS-1$

        if (protocol.equals("file")) { //$NON-NLS-1$
            splitURL = new SplitPortalURL() ;
            splitURL.setProtocol("file"); //$NON-NLS-1$
            splitURL.setHost(""); //$NON-NLS-1$

            trace.println("specific code for file url on " + strURL, 10); //$NON-NLS-1$

            // skip the slashes following the protocol
            // in Unix it should be something like : szURL="/tmp/ti/rr.txt"
            // in windows it should be something like : szURL="/c|/tmp/ti/rr.txt"

            int iIndex = strURL.indexOf(":") + 1; //$NON-NLS-1$

            while (iIndex < strURL.length() && strURL.charAt(iIndex) == '/')
                iIndex++;

            int iLength = strURL.length() ;

            if (iIndex >= iLength) {
                throw new MalformedURLException("no file: "+ strURL); //$NON-NLS-1$
            }

            int osID = BrowserServices.get().getOSTypeID() ;

            // windows path
            if ( osID == 2) {

                if ((iIndex+1 < iLength) && strURL.charAt(iIndex+1)==':') {

                    trace.println("... Windows local path", 10); //$NON-NLS-1$

                    String path =  strURL.substring(iIndex);

                    strURL = "file:/"+path; //$NON-NLS-1$
                    setFileToSplitURL(path) ;

                } else
                    if ((iIndex+1 < iLength) && strURL.charAt(iIndex)=='\\' && strURL.charAt(iIndex+1)=='\\') {

                        trace.println("... Windows UNC path", 10); //$NON-NLS-1$

                        String path =  strURL.substring(iIndex);
                        strURL="file:"+path; //$NON-NLS-1$
                        setFileToSplitURL(path) ;

                    } else {
                        trace.println("... UNIX path? (on Windows platform)", 10); //$NON-NLS-1$

                        // A single '/' is put back, since the loop above stripped every leading
                        // slash.
                        String path =  "/" + strURL.substring(iIndex); //$NON-NLS-1$
                        strURL = "file:"+path; //$NON-NLS-1$
                        setFileToSplitURL(path) ;
                    }

            }else { // others OS
                trace.println("... UNIX path", 10); //$NON-NLS-1$

                String path =  "/" + strURL.substring(iIndex); //$NON-NLS-1$
                strURL = "file:"+path; //$NON-NLS-1$
                setFileToSplitURL(path) ;
            }


            trace.println("... portalURL after patch: " + strURL, 10); //$NON-NLS-1$

            String filepath = getFile() ;

            trace.println ( "Portal URL - MESS: [file:] url found: " + strURL + "" + //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
                            "\n  - protocol: " + splitURL.getProtocol() + //$NON-NLS-1$
                            "\n  - host: " + splitURL.getHost() + //$NON-NLS-1$
                            "\n  - port: " + splitURL.getPort() + //$NON-NLS-1$
                            "\n  - filepath: " + filepath, 10); //$NON-NLS-1$

            trace.println("... portalURL after decode: " + URLDecoder.decode(filepath), 10); //$NON-NLS-1$

            // url is set only for an existing regular file; a missing file leaves url null, and
            // openStream/openConnection then go through openConnectionWithoutURL.
            File fichier = BrowserServices.getBrowserServices().getFile(filepath);

            if (fichier.exists() && fichier.isFile()) {

                try {

                    String canonicalPath = fichier.getCanonicalPath() ;

                    // When the canonical path differs, e.g. through ".." or a symbolic link,
                    // splitURL is rebuilt from it and strURL follows.
                    if (!filepath.endsWith(canonicalPath) ) {

                        setFileToSplitURL(canonicalPath) ;

                        strURL = splitURL.toString() ;

                        trace.println("... portalURL canonical : " + strURL); //$NON-NLS-1$
                    }

                    String strURL0 = strURL ;

                    // The query is dropped from the string given to java.net.URL, but it stays in
                    // splitURL and strURL.
                    if ( splitURL.getQuery()!= null ) {
                        //Les arguments sont passés dans le url...on les supprime
                        strURL0 = strURL.substring(0,strURL.lastIndexOf(questionMark));
                    }

                    url = new URL(strURL0);

                    trace.println("... after canonical path and args modification portalURL = " + strURL + "" + //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
                                    "\n  - url.protocol: " + url.getProtocol() + //$NON-NLS-1$
                                    "\n  - url.host: " + url.getHost() + //$NON-NLS-1$
                                    "\n  - url.port: " + url.getPort() + //$NON-NLS-1$
                                    "\n  - url.file: " + url.getFile()); //$NON-NLS-1$

                }
                catch ( Exception e ) {
                    trace.println("ERROR - PortalURL with protocol file not created"); //$NON-NLS-1$
                    trace.printStackTrace(e);
                }
            }
        }
        else {
            try {
                url = new URL(strURL);
            }catch ( MalformedURLException e ) {
                trace.println("-----> The URL class cannot handle the protocol"); //$NON-NLS-1$
                trace.println(e.toString());
            }
        }

        PortalURLStreamHandlerFactory factory=PortalURLStreamHandlerFactory.getInstance();
        URLStreamHandler handler=factory.createURLStreamHandler(protocol);

        trace.println("--- > url = " + url); //$NON-NLS-1$

        if(handler!=null) {
            trace.println("-------- > handler of the url = "+ handler.getClass().getName()); //$NON-NLS-1$

            // A portal handler replaces splitURL with its own parse, discarding the one built
            // above, including the file-specific split.
            if (handler instanceof PortalURLHandlerInterface) {
                splitURL = ((PortalURLHandlerInterface)handler).getSplitPortalURL(strURL) ;
            } else {
                // For file URLs the split built above is kept; url may be null here, so
                // url.getProtocol() would not be safe.
                if (!protocol.equals("file")) { //$NON-NLS-1$

                    splitURL = new SplitPortalURL(strURL) ;
                    if (url != null) {
                        splitURL.setProtocol(url.getProtocol()) ;
                        splitURL.setHost(url.getHost()) ;
                        splitURL.setPort(url.getPort()) ;

                        setFileToSplitURL(url.getFile()) ;
                    }
                }

            }

            // url is registered in the cache against strURL, the patched string, and finalize
            // removes it.
            if ( url != null ) {
                PortalURLCache.getInstance().addURLRef(url,strURL);
            }

        }else { // thrown exception
            trace.println("-------- > handler of the url not found by the PortalURLStreamHandlerFactory"); //$NON-NLS-1$
            throw new MalformedURLException("no handler for this protocol: "+ protocol); //$NON-NLS-1$
        }
    }

    //==============================================
    //         Constructor
    //==============================================
    /**
     * Creates a PortalURL object from the String representation with standard  parser.
     *
     * @param spec the String to parse as a URL.
     * @exception MalformedURLException  if no protocol is specified, or an unknown protocol is found.
     */
    public PortalURL (String spec) throws MalformedURLException  {

        spec = spec.trim() ;

        initPortaURLWithString(spec) ;

    }


    /**
     * Create a new PortalURL object from the given components.
     *
     * @param protocol the name of the protocol
     * @param host the name of the host
     * @param port he port number
     * @param dataOrigin the path
     * @param username the name of the login
     * @param password the password
     * @exception MalformedURLException if no protocol is specified.
     */


    public PortalURL (String protocol , String host , int port ,
                      String dataOrigin , String dataExtension, String username , String password,
                      Hashtable arguments)throws MalformedURLException{

        // The component constructor does not consult the stream handler factory, so an unknown
        // protocol is accepted as long as it is not null.
        if(protocol!=null){

            splitURL = new SplitPortalURL() ;

            splitURL.setProtocol(protocol) ;
            splitURL.setHost(host) ;
            splitURL.setPort(port) ;
            splitURL.setDataOrigin(dataOrigin) ;
            splitURL.setDataExtension(dataExtension) ;
            splitURL.setUsername(username) ;
            splitURL.setPassword(password) ;
            splitURL.setArguments(arguments) ;

            String spec = splitURL.toString() ;

            if (protocol.equals("file")) {//$NON-NLS-1$

                // The extension is re-joined to the origin only to find the file on disk; splitURL
                // still holds the two parts separately.
                if (dataExtension != null && !dataExtension.equals("")) dataOrigin = dataOrigin + "." + dataExtension; //$NON-NLS-1$

                trace.println("... portalURL decode: " + URLDecoder.decode(dataOrigin), 10); //$NON-NLS-1$

                File fichier = BrowserServices.getBrowserServices().getFile(dataOrigin);

                // A missing file or a non-regular file returns early, leaving url null and nothing
                // added to the cache.
                if (!fichier.exists()) return ;
                if (!fichier.isFile()) return ;

                try {

                    String canonicalPath = fichier.getCanonicalPath() ;

                    if (!dataOrigin.endsWith(canonicalPath) ) {

                        setFileToSplitURL(canonicalPath) ;

                        spec = splitURL.toString() ;

                        trace.println("... portalURL canonical : " + spec); //$NON-NLS-1$
                    }

                    String strURL0 = spec ;

                    if ( splitURL.getQuery()!= null ) {
                        //Les arguments sont passés dans le url...on les supprime
                        strURL0 = spec.substring(0,spec.lastIndexOf(questionMark));
                    }

                    url = new URL(strURL0);

                    trace.println("... after canonical path and args modification portalURL = " + spec + "" + //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
                                    "\n  - url.protocol: " + url.getProtocol() + //$NON-NLS-1$
                                    "\n  - url.host: " + url.getHost() + //$NON-NLS-1$
                                    "\n  - url.port: " + url.getPort() + //$NON-NLS-1$
                                    "\n  - url.file: " + url.getFile()); //$NON-NLS-1$

                }
                catch ( Exception e ) {
                    trace.println("ERROR - PortalURL with protocol file not created"); //$NON-NLS-1$
                    trace.printStackTrace(e);
                }

            }
            else {
                try {
                    url = new URL(spec);
                }catch ( MalformedURLException e ){
                }
                //no test for unknown protocol
            }

            if ( url != null ) {
                PortalURLCache.getInstance().addURLRef(url,spec);
            }

        } else {
            throw new MalformedURLException("no protocol: "+ protocol); //$NON-NLS-1$
        }

    }


    /**
     * Creates a PortalURL from a given base and the spec file.
     * If the parameter base is null this constructor is similar to the constructor
     * which accept only the spec file.
     * If the parameter spec is an absolute URL (which means that contains the
     * protocol), this constructor is similar to the constructor which accept only
     * the spec file.
     * Otherwise the new URL is the base from whence dest is stripped of the
     * last '/' and concatenated with the spec file.
     *
     * @param url of type PortalURL base.
     * @param spec the String to parse as a URL.
     * @exception MalformedURLException in the same case than the constructor
     *            which accept only the spec file + when the absolute spec
     *            has no '/' after its protocol.
     */

    public PortalURL (PortalURL base , String spec)
        throws MalformedURLException  {

        spec = spec.trim() ;

        if (base == null) {
            initPortaURLWithString(spec);
            return;
        }

        StringBuffer sb = null;

        // Si le spec contient le protocole ===> l'adresse est absolue
        String protocol = extractProtocol(spec);

        if (protocol !=  null) { // Absolute URL

            int len = protocol.length() ;

            // An absolute spec needs a '/' right after the colon, e.g. "http:/x" passes, while
            // "mailto:x" and "http:" throw.
            if ((len+2 > spec.length()) || spec.charAt(len+1) != '/') {
                throw new MalformedURLException ("Unable to extract protocol: "+spec); //$NON-NLS-1$
            }

            initPortaURLWithString(spec);
            return;

        }else {
            // Le Spec ne contient pas le protocole ===> l'adresse est relative
            sb = new StringBuffer();

            // The base is taken without its query, and arguments named in the base query are
            // dropped, so a relative spec never inherits base arguments.
            String baseStr = base.toStringWithoutSpecifiedArguments(true,base.getArgumentList());

            int lastSlash = baseStr.lastIndexOf('/');

            int lengthBase = baseStr.length() ;

            if ( (lastSlash>0) && (lastSlash < lengthBase-1)) {
                sb.append(baseStr.substring(0,lastSlash+1));
            } else {
                sb.append(baseStr);
            }

            sb.append(spec);
        }
        initPortaURLWithString(sb.toString());

    }

    public PortalURL (URL base , String spec)
        throws MalformedURLException  {

        spec = spec.trim() ;

        if (base == null) {
            initPortaURLWithString(spec);
            return;
        }

        StringBuffer sb = null;

        // Si le spec contient le protocole ===> l'adresse est absolue
        String protocol = extractProtocol(spec);

        if (protocol !=  null) { // Absolute URL
            int len = protocol.length() ;
            if ((len+2 > spec.length()) || spec.charAt(len+1) != '/'){
                throw new MalformedURLException ("Unable to extract protocol: "+spec); //$NON-NLS-1$
            }

            initPortaURLWithString(spec);
            return;

        }
        else {
            // Le Spec ne contient pas le protocole ===> l'adresse est relative
            sb = new StringBuffer();

            // The URL base keeps its query, unlike the PortalURL base constructor; a query holding
            // '/' moves the cut point.
            String baseStr = base.toString();

            int lastSlash = baseStr.lastIndexOf('/');

            int lengthBase = baseStr.length() ;

            if ( (lastSlash>0) && (lastSlash < lengthBase-1)) {
                sb.append(baseStr.substring(0,lastSlash+1));
            } else {
                sb.append(baseStr);
            }

            sb.append(spec);
        }
        initPortaURLWithString(sb.toString());

    }


    //==============================================
    //         Getter
    //==============================================
    /**
     * Return the protocol.
     * @return the protocol.
     */
    public String getProtocol() {
        return splitURL.getProtocol() ;
    }

    /**
     * Return the username.
     * @return the username.
     */
    public String getUsername() {
        return splitURL.getUsername() ;
    }

    /**
     * Return the password.
     * @return the password.
     */
    public String getPassword() {
        return splitURL.getPassword() ;
    }

    /**
     * Returns  the port number.
     * @return the port number.
     */
    public int getPort() {
        return splitURL.getPort() ;
    }


    /**
     * Return the hostname of this PortalURL.
     * @return the hostname of this PortalURL.
     */
    public String getHost() {
        return splitURL.getHost() ;
    }



    /**
     * Return the data origin, without the leading slashes of a
     * Windows drive path.
     * @return the data origin.
     */
    public String getDataOrigin() {

        String strFN = splitURL.getDataOrigin() ;

        int len = 0 ;
        if ( strFN != null) len = strFN.length() ;

        // Paths of two characters or fewer are returned as stored.
        if ((strFN!=null) && (len>2)) {

            // If the file path begins with '/'
            // Windows : delete '/'
            // Unix    : keep one or several '/'

            int i = 0 ;

            if ( strFN.charAt(i) == '/') {

                while ( strFN.charAt(i)=='/' && (i+1<len) )i++ ; // skip the leading '/'

                // windows path look likes:/C:/
                // at this point strFN = "C:/temp/tutu.txt"
                if (i+1<len && strFN.charAt(i+1)==':') strFN= strFN.substring(i);

            }

        }

        return strFN ;
    }


    /**
     * Return the dataFormat.
     * @return the dataFormat.
     */
    public String getDataExtension() {
        return splitURL.getDataExtension() ;
    }

    /**
     * Return the file Path.
     * @return the file Path.
     */
    public String getFile() {
        String res = getDataOrigin() ;

        if ((res != null) && (splitURL.getDataExtension() != null) ) {
            res= res + "."; //$NON-NLS-1$

            res = res + splitURL.getDataExtension() ;
        }

        return res ;
    }

    /**
     * Return the argument list.
     * @return the argument list.
     */
    public String[] getArgumentList() {
        Hashtable hshArg = splitURL.getArguments() ;

        if (hshArg != null) {
            int iSize = hshArg.size() ;
            // The order comes from the Hashtable, so it is unspecified; getOrderedArgumentList
            // gives the query order instead.
            Enumeration enumeration = hshArg.keys();
            String[] ret = new String[iSize] ;
            for ( int i=0 ; i<iSize ; i++ ) {
                ret[i] = URLDecoder.decode((String)enumeration.nextElement()) ;
            }
            return ret ;
        }

        return null ;
    }

    /**
     * Return the argument list in original order.
     * @return the argument list.
     */
    public String[] getOrderedArgumentList() {

        Vector vect = splitURL.getArgumentKeysOrder() ;

        if (vect != null) {
            int iSize = vect.size() ;
            Enumeration enumeration = vect.elements();
            String[] ret = new String[iSize] ;
            for ( int i=0 ; i<iSize ; i++ ) {
                ret[i] = URLDecoder.decode((String)enumeration.nextElement()) ;
            }
            return ret ;
        }
        return null;
    }

    /**
     * Return the value of argument name.
     * @param argName the name of argument.
     * @return the value of argument name.
     */
    public String getValueOfArgument(String argName){
        Hashtable hshArg = splitURL.getArguments() ;

        // The lookup uses the raw key, while the returned names are decoded, so an encoded key has
        // to be passed in its encoded form.
        if (hshArg != null  && argName != null) {
            String value = (String) hshArg.get(argName);
            if ( value != null ) {
                // For repeated arguments the last value wins, e.g. "a=1&a=2" gives "2".
                if (value.indexOf(ARG_WITH_MULTI_VALUE) != -1) {
                    Vector values=getValuesOfArgument(argName);
                    if (values != null) {
                        // Each element of the Vector is already decoded, and it gets decoded a
                        // second time below.
                        value = (String)values.lastElement();
                    }
                }

                value = URLDecoder.decode(value);

            }

            return value;
        }

        return null ;
    }

    /**
     * Return the values of argument name.
     * @param argName the name of argument.
     * @return the values of argument name.
     */
    public Vector getValuesOfArgument(String argName){
        Vector values=null;
        Hashtable hshArg = splitURL.getArguments() ;
        if (hshArg != null  && argName != null) {
            String value=(String) hshArg.get(argName);
            if (value  != null) {
                values=new Vector();
                String newValue;
                int begin=0;
                int end=-1;
                // The stored value is split on ARG_WITH_MULTI_VALUE, e.g. "1&PortalURL&2" gives
                // ["1","2"]. A value-less argument yields the ARG_WITH_NULL_VALUE marker itself.
                while (begin != -1) {
                    end= value.indexOf(ARG_WITH_MULTI_VALUE,begin);

                    if (end==-1) {
                        newValue = value.substring(begin);
                        begin=-1;
                    }
                    else {
                        newValue = value.substring(begin,end);
                        begin=end + ARG_WITH_MULTI_VALUE.length();
                    }

                    newValue=URLDecoder.decode(newValue);
                    values.addElement(newValue);
                }



            }

        }

        return values ;
    }

    /**
     * Return the query of this PortalURL.
     * @return the query of this PortalURL.
     */
    public String getQuery() {
        return splitURL.getQuery();
    }


    /**
     * Return the name of the command argument.
     * @return the name of the command argument.
     */
    public String getCommandName() {
        return getValueOfArgument(COMMAND_NAME);
    }


    /**
     * Return the name of the command instance.
     * @return the name of the command instance.
     */
    public String getCommandInstanceName()  {
        return getValueOfArgument(COMMAND_INSTANCE_NAME);
    }


    /**
     * Returns the value of MIMEType argument or if it is not defined
     * a type according the extension given in registry.
     *
     * @return the MIMEType.
     */
    public String getMIMEType() {
        return getMIMEType(true);
    }
    /**
     * Returns the value of MIMEType argument or if it is not defined
     * a type according the extension given in registry.
     *
     * @return the MIMEType.
     */
    public String getMIMEType(boolean logonSafe) {

        // contentType is cached after the first call, so the logonSafe flag only matters on that
        // first call, and a later change to the arguments is not seen.
        if (contentType != null ) { return contentType ;}

        contentType = getValueOfArgument(MIME_TYPE);

        if (contentType == null) {

            PortalMIMETypes pMType= PortalRegistry.getMIMETypesForExtension(splitURL.getDataExtension());
            if (pMType != null) {

                contentType = pMType.getType();
            }
            else {

                contentType = getContentType(logonSafe) ;
            }
        }

        // Parameters after ';' are cut off, e.g. "text/html; charset=UTF-8" becomes "text/html".
        // The cut only happens when ';' is not the first character.
        if ( contentType != null  ) {
            int endType = contentType.indexOf(';') ;
            if ( endType>0 ) contentType = contentType.substring(0,endType) ;
        }

        return contentType;
    }

    public String getContentType() {
        return getContentType(true);
    }


    private String getContentType(boolean logonSafe) {

        trace.println("getContentType()"); //$NON-NLS-1$

        if(contentType!=null) return contentType;

        // Case of CGI
        if (splitURL.getDataExtension() != null
            && splitURL.getDataExtension().equalsIgnoreCase("cgi")) { //$NON-NLS-1$
            // we set the contenType to text/plain by default
            return "text/plain"; //$NON-NLS-1$
        }

        // Case of disabled MIME type detection
        String tmp = getValueOfArgument(EPL_NO_MIME_TYPE);

        if ( tmp != null && tmp.toLowerCase().startsWith("true")){ //$NON-NLS-1$
            return "text/html"; //$NON-NLS-1$
        }

        // Content-type detection and openStream share lockObject, so one instance never probes and
        // opens its connection at the same time; other instances are not locked.
        synchronized(lockObject) {


            PortalURLStreamHandlerFactory factory = PortalURLStreamHandlerFactory.getInstance();
            URLStreamHandler handler= factory.createURLStreamHandler(splitURL.getProtocol());

            trace.println("... test URLStreamHandler "+ (handler == null ? null : handler.getClass().getName())); //$NON-NLS-1$

            if (handler instanceof PortalURLHandlerInterface) {
                contentType = ((PortalURLHandlerInterface)handler).getContentType(splitURL);
            }
            if(contentType==null) {

                //Wonder what it is...
                trace.println(".... contentType = null"); //$NON-NLS-1$

                if (url != null) {
                    trace.println("..... ask contentType to url"); //$NON-NLS-1$
                    try {
                        URLConnection urlConnection = getURLConnectionFromNonNullURL(logonSafe);

                        // For this browser the output stream is opened and closed first
                        if ( BrowserServices.get().getBrowserID() == 3 ) {
                            urlConnection.setDoOutput(true);
                            BrowserServices.get().getOutputStream(urlConnection).close();
                        }
                        trace.println(".......... connect to urlConnection " + urlConnection.getClass().getName()); //$NON-NLS-1$

                        // HTTP handlers are not connected here
                        if (!(handler instanceof HttpURLStreamHandler)) {
                            BrowserServices.get().connect(urlConnection) ;
                        }

                        trace.println(".......... urlConnection.getContentType"); //$NON-NLS-1$
                        contentType=urlConnection.getContentType();

                        // The input stream is opened and closed only so the connection completes;
                        // any exception in this block leaves contentType null, and it then falls
                        // back to text/html.
                        InputStream in = urlConnection.getInputStream();
                        if (in != null) in.close();
                    }
                    catch(Exception e){
                        // fall back to the default contentType below
                    }
                }
            }

        }//synchronized
        trace.println("... contentType = " + contentType); //$NON-NLS-1$

        // getContentType never returns null: anything unresolved becomes "text/html", and that
        // value is cached in contentType for later calls.
        if(contentType==null) {
            trace.println("... force contentType to text/html"); //$NON-NLS-1$
            contentType="text/html"; //$NON-NLS-1$
        }

        return contentType;
    }


    /**
     * Opens a connection by this URL and returns an InputStream for
     * reading from that connection.
     *
     * @exception IOException  if an I/O error occurs while opening the stream.
     * @return  an input stream for reading from this URL.
     */
    public final InputStream openStream()throws IOException {
        return openStream(true);
    }
    /**
     * Opens a connection by this URL and returns an InputStream for
     * reading from that connection.
     *
     * @exception IOException  if an I/O error occurs while opening the stream.
     * @return  an input stream for reading from this URL.
     */
    public final InputStream openStream(boolean logonSafe)throws IOException {

        trace.println("openStream : " + toString()); //$NON-NLS-1$

        InputStream in = null;

        synchronized(lockObject) {

            if(url!=null) {
                try {
                    URLConnection urlConnection = getURLConnectionFromNonNullURL(logonSafe);
                    PortalURLStreamHandlerFactory factory = PortalURLStreamHandlerFactory.getInstance();
                    URLStreamHandler handler = factory.createURLStreamHandler(getProtocol());


                    //Pour les connection  PortalHTTP qui sont deja connecte...
                    if (!(handler instanceof HttpURLStreamHandler)) {
                        BrowserServices.get().connect(urlConnection);
                    }

                    in = urlConnection.getInputStream();
                }
                catch (IOException e){

                    if(trace.getActive()) {
                        trace.println(" throw IOexception in openStream"); //$NON-NLS-1$
                        e.printStackTrace();
                    }

                    throw(e);
                }
                catch ( Exception e ) {
                    // Runtime failures are swallowed, and null is returned instead of throwing.
                    if(trace.getActive()) e.printStackTrace();
                }
            }

            else {

                String sProtocol  = getProtocol() ;
                PortalURLStreamHandlerFactory factory = PortalURLStreamHandlerFactory.getInstance();
                URLStreamHandler handler = factory.createURLStreamHandler(sProtocol);

                // Without a url, only PortalURLStreamHandler handlers can open a stream; any other
                // handler gives a null stream and no exception.
                if (handler instanceof PortalURLStreamHandler) {
                    try {
                        PortalURLStreamHandler purlHandler = (PortalURLStreamHandler) handler ; // cast du handler

                        URLConnection urlConnection = purlHandler.openConnectionWithoutURL(splitURL);
                        in = urlConnection.getInputStream();
                    }
                    catch (IOException e){
                        throw(e);
                    }
                    catch ( Exception e ){
                    }

                }

            }

        }

        return in ;
    }



    public String getPostData(){
        return postdata;
    }

    public void setPostData(String data){
        postdata=data;
    }

    /**
     * Rebuilds the URL with some arguments left out. The removals act on a copy of the key Vector
     * held by splitURL, so later calls and getOrderedArgumentList keep every key. A name that
     * appears more than once is removed once per removeElement call.
     */
    public String toStringWithoutSpecifiedArguments(boolean logonSafe, String[] arguments) {

        String strAll = splitURL.toString() ;
        //I find at what is the ?
        int begin=strAll.lastIndexOf(questionMark);
        // Without '?' the URL string is returned unchanged, and even logonSafe keys are not
        // removed.
        if (begin < 0) return strAll;
        String ret=strAll.substring(0, begin);

        Hashtable hshArg = splitURL.getArguments() ;
        Vector vecArg=splitURL.getArgumentKeysOrder() ;
        if ( vecArg == null) return ret;
        vecArg = new Vector(vecArg);

        //remove the arguments never displayed : logonSafe
        if (logonSafe) {
            vecArg.removeElement(COMMAND_INSTANCE_NAME);
            vecArg.removeElement(NEW_INSTANCE_NAME);
            vecArg.removeElement(COMMAND_NAME);
            vecArg.removeElement(MIME_TYPE);
            vecArg.removeElement(NO_ACTIVATION);
        }

        //delete the specified arguments
        if (arguments != null) {
            for (int i = 0; i < arguments.length; i++) {
                vecArg.removeElement(arguments[i]);
            }
        }

        //we construct the end of the url
        if (vecArg.size() > 0 ) {

            StringBuffer result0 = new StringBuffer("?");

            String seperator = ampersand;

            String tmp;

            for (int i = 0; i < vecArg.size(); i++) {

                if (result0.charAt(result0.length()-1) != '?')
                    result0.append(seperator);

                tmp= (String) hshArg.get((String) vecArg.elementAt(i));
                if (tmp.indexOf(ARG_WITH_MULTI_VALUE) != -1) {
                    tmp=SplitPortalURL.getOrderedValue(vecArg,i,tmp);
                }

                // Value-less arguments are written as the bare key, with no '=' added.
                if (tmp.equals(ARG_WITH_NULL_VALUE)) {
                    result0.append((String) vecArg.elementAt(i));
                }
                else {
                    result0.append((String) vecArg.elementAt(i))
                        .append("=")
                        .append(tmp);
                }

            }

            ret = ret + result0.toString();
        }

        trace.println("PortalURL.toStringWithoutSpecifiedArguments = " + ret, 5);

        return ret;

    }
    public String toString() {
        return splitURL.toString() ;
    }


    /**
     * Equality is decided by splitURL alone; hashCode is not overridden.
     */
    public boolean equals(Object o) {

        if (!(o instanceof PortalURL)) return false ;

        PortalURL pObj = (PortalURL) o ;

        return splitURL.equals(pObj.splitURL) ;
    }


    /**
     * Takes the url back out of the cache when the object is collected, matching addURLRef in the
     * constructors.
     */
    protected void finalize()
        throws Throwable
    {
        if (url != null ) {
            PortalURLCache.getInstance().removeURLRef(url);
        }

        super.finalize();
    }


//------------------------------------
    // Extraction du protocole depuis une url
    private String extractProtocol ( String strURL ) {
        // The protocol is everything before the first ':', so "C:/x" is read as protocol "C". A
        // leading ':' or no ':' at all gives null.
        int iSepindex = strURL.indexOf(":"); //$NON-NLS-1$
        if ( iSepindex > 0 ) {
            return strURL.substring(0, iSepindex);
        }

        return null;
    }



    /**
     * Splits a path into origin, extension and arguments. The last '.' in the last path segment
     * separates the extension; if that extension is unknown to the registry but a two-dot
     * extension is known, the wider one is used, e.g. "a.tar.gz" gives origin "a" and extension
     * "tar.gz". An empty or null path changes nothing.
     */
    private void setFileToSplitURL ( String filepath ){

        trace.println("PortalURL - setFileToSplitURL : " + filepath); //$NON-NLS-1$

        if ( filepath != null && filepath.length() > 0 ) {

            int start=0;

            // Looking for the file origin
            // Position lastQuestion in filepath
            int lastQuestion=filepath.lastIndexOf(questionMark);
            if (lastQuestion<0) lastQuestion = filepath.length(); // No query


            // Only the part before the last '?' is searched, so slashes inside the query are
            // ignored.
            int lastSlash = filepath.substring(start, lastQuestion).lastIndexOf('/') ;
            int fileStart ;
            // fileStart points at the slash, and fileName keeps it, which is why firstPoint > 0
            // also accepts a dot right after the slash.
            if (lastSlash >0 ) fileStart = lastSlash + start ;
            else fileStart = start ;

            String fileName = filepath.substring(fileStart, lastQuestion) ;

            // Position of the last point after the '/'.
            int firstPoint = fileName.lastIndexOf(dot) ;

            // With no dot, or a dot only at the start, the extension is left untouched; a value
            // set earlier stays.
            if (firstPoint > 0) { // There is a point in the filename

                if (PortalRegistry.getMIMETypesForExtension(filepath.substring(fileStart+firstPoint+1, lastQuestion))==null) {

                    // Looking wildcard extension
                    int secondPoint  = fileName.substring(0, firstPoint).lastIndexOf(dot) ;

                    if (secondPoint>0) {

                        // use the wildcard extension if available in registry
                        String exte = fileName.substring(secondPoint+1, fileName.length()) ;
                        PortalMIMETypes pMimeType = PortalRegistry.getMIMETypesForExtension(exte) ;
                        if ( pMimeType != null ) {
                            trace.println("..... its a WildCard extension") ;

                            firstPoint = secondPoint ;
                        }
                    }

                }

                //One takes up to the point
                splitURL.setDataOrigin(filepath.substring(start, fileStart+firstPoint));

                //One takes the rest after point
                splitURL.setDataExtension(filepath.substring(fileStart+firstPoint + 1,lastQuestion));

            } else { // No extension to file

                // Take all up to the query
                splitURL.setDataOrigin(filepath.substring(start, lastQuestion));
            }

            // Separate query by '='
            trace.println(" -----> DataOrigin = "+splitURL.getDataOrigin()) ; //$NON-NLS-1$
            trace.println(" -----> DataExtension = "+splitURL.getDataExtension()) ; //$NON-NLS-1$

            // Arguments are replaced only when a '?' is present; otherwise those already in
            // splitURL stay.
            if (filepath.length() > lastQuestion) {
                Hashtable hshArg = new Hashtable() ;
                Vector vect = new Vector();

                String key ;
                String value;

                String args = filepath.substring(lastQuestion + 1 , filepath.length());
                trace.println(" -----> Query = "+args) ; //$NON-NLS-1$
                StringTokenizer st = new StringTokenizer(args , ampersand); //Tokenizer with "&"
                while (st.hasMoreTokens()) {
                    String tmp = st.nextToken() ;

                    // The first '=' splits key from value, so "a=b=c" gives key "a" and value
                    // "b=c". A token that starts with '=' becomes a key with no value.
                    int lastEqu = tmp.indexOf("=") ; //$NON-NLS-1$
                    if ( lastEqu > 0 ){

                        key = tmp.substring(0,lastEqu) ;
                        value = tmp.substring(lastEqu + 1) ;
                        trace.println(" ----------> "+key+" = "+value) ; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    }
                    else{
                        key = tmp;
                        value = ARG_WITH_NULL_VALUE;
                        trace.println(" ----------> "+key); //$NON-NLS-1$
                    }
                    // Repeated keys are joined with ARG_WITH_MULTI_VALUE, and the key is added to
                    // the order Vector again each time it appears.
                    if (hshArg.containsKey(key)) {
                        value = ((String)hshArg.get(key)) + ARG_WITH_MULTI_VALUE + value;
                    }

                    hshArg.put(key, value) ;
                    vect.addElement(key);
                }

                splitURL.setOrderedArguments(hshArg,vect) ;
            }
        }
    }

    /**
     * Get the URL attribute.
     * @return the URL or null.
     */
    public URL getURL() {
        return url;
    }

    /**
     * Gets a URLConnection object for the URL.
     * @return a URLConnection object for the URL.
     * @exception IOException if any IOException occurs.
     */
    public URLConnection openConnection()
        throws IOException {

        return  openConnection(true);
    }
    /**
     * Gets a URLConnection object for the URL.
     * @return a URLConnection object for the URL.
     * @exception IOException if any IOException occurs.
     */
    private URLConnection openConnection(boolean logonSafe)
        throws IOException {

        trace.println("openConnection : " + toString()); //$NON-NLS-1$

        URLConnection  urlConnection = null;
        trace.println("..url = " + url, 10); //$NON-NLS-1$

        // A non-IOException from opening the connection is swallowed, and null is returned.
        if(url!=null){
            // case URL object attribute is not null

            try{
                urlConnection = getURLConnectionFromNonNullURL(logonSafe);

                trace.println("....... urlConnection = " + urlConnection, 10); //$NON-NLS-1$

            }
            catch (IOException e){
                throw(e);
            }
            catch ( Exception e ){
            }
        }
        else{
            // URL = null  case

            // On utilise le protocol pour trouver le PurlStreamHandler

            String protocol = getProtocol() ;
            PortalURLStreamHandlerFactory factory = PortalURLStreamHandlerFactory.getInstance();
            URLStreamHandler handler = factory.createURLStreamHandler(protocol);

            if (handler instanceof PortalURLStreamHandler) {
                try {
                    PortalURLStreamHandler purlHandler = (PortalURLStreamHandler) handler ; // cast du handler
                    urlConnection = purlHandler.openConnectionWithoutURL(splitURL);

                }
                catch (IOException e){
                    throw(e);
                }
                catch ( Exception e ){
                }
            }

        }

        return urlConnection;

    }

    private static Boolean fixNeeded = null;
    private URLConnection getURLConnectionFromNonNullURL(boolean logonSafe)
        throws IOException {

        URLConnection urlConnection = null;

        URLStreamHandler handler = null ;

        PortalURLStreamHandlerFactory factory = PortalURLStreamHandlerFactory.getInstance();

        handler = factory.createURLStreamHandler(getProtocol()) ;

        trace.println(".... handler = "+handler, 10);  //$NON-NLS-1$

        if(handler!=null  && handler instanceof HttpURLStreamHandler){

            // The authentication manager is cleared on every HTTP connection before opening, so a
            // manager set elsewhere does not carry over into connections made here.
            HttpURLConnection.setAuthenticationManager(null);

            // fixNeeded is static and set on first use, so every instance shares the outcome of a
            // single Java version check; the check is not synchronized, so two threads may both
            // compute it, but they always get the same value.
            if (null == fixNeeded) {
                // Decided once: Java 1.3 or later opens the connection without the handler
                if ( 1 ==JavaVersion.IsGreaterOrEqualThan(1,3,0) ) {

                    fixNeeded = new Boolean(true);
                }
                else {
                    fixNeeded = new Boolean(false);
                }
            }

            if ( fixNeeded.booleanValue() ) {

                urlConnection = ProxyConfiguration.getInstance().openConnection(url);

            }
            else {

                urlConnection = ProxyConfiguration.getInstance().openConnection(url,handler);
            }


        }
        else
            if(handler!=null  && handler instanceof URLHandlerPublicConnection){

                urlConnection=ProxyConfiguration.getInstance().openConnection(url, handler);

            }
            else{
                urlConnection=ProxyConfiguration.getInstance().openConnection(url);
            }

        // Logon-safe mode is applied to every connection this method returns, whichever proxy
        // openConnection branch created it.
        ProxyConfiguration.getInstance().setConnectionProxyLogonSafe(urlConnection,logonSafe);

        return urlConnection ;
    }


    /**
     * Determines whether or not a specified data flavor
     * is supported for this object.
     *
     * @param flavor the requested flavor for the data
     * @return boolean indicating whether or not the data flavor is supported
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {

        for (int i =0; i<supportedDataFlavor.length; i++) {
            if (flavor.equals(supportedDataFlavor[i])) {

                return true;
            }
        }

        return false;
    }



    /**
     * Returns an array of DataFlavor objects indicating the flavors the data
     * can be provided in.  The array should be ordered according to preference
     * for providing the data (from most richly descriptive to least descriptive).
     * @return an array of data flavors in which this data can be transferred
     */
    public DataFlavor[] getTransferDataFlavors() {
        return supportedDataFlavor;
    }

    /**
     * Returns an object which represents the data to be transferred.  The class
     * of the object returned is defined by the representation class of the flavor.
     *
     * @param flavor the requested flavor for the data
     * @see DataFlavor#getRepresentationClass
     * @exception IOException                if the data is no longer available
     *              in the requested flavor.
     * @exception UnsupportedFlavorException if the requested data flavor is
     *              not supported.
     */
    public Object  getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException , java.io.IOException  {

        Object returnObject = null;

        if (isDataFlavorSupported(flavor)) {
            // The portal flavor hands back this object, not a copy; the string flavor gives
            // toString().
            if(flavor.equals(CATIADataFlavor.portalURLFlavor)) {
                returnObject = this;
            } else {
                if(flavor.equals(CATIADataFlavor.stringFlavor)) {
                    returnObject = toString();
                } else {
                    throw new UnsupportedFlavorException(flavor);
                }
            }
        } else  {
            throw new UnsupportedFlavorException(flavor);
        }
        return returnObject;
    }
}
