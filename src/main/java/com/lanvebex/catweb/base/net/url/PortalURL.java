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

// ======================================================================
//  Portal URL.
// ======================================================================
//| Utilisation : constructeur avec une chaine de caractere en argument.
//|      =      : calcul du protocol.
//|      =      : calcul du host.
//|      =      : calcul du port.
//|      =      : calcul du dataOrigin.
//|      =      : calcul du dataExtension.
//|      =      : calcul de l'user.
//|      =      : calcul du password
//|      =      : calcul du command.
//|      =      : calcul des arguments et de leur ordre.

public class PortalURL implements Transferable {

  // liste des parametres standards
  public static final String COMMAND_INSTANCE_NAME = "InstanceName"  ;
  public static final String NEW_INSTANCE_NAME     = "NewInstance"   ;
  public static final String COMMAND_NAME          = "Command"       ;
  public static final String MIME_TYPE             = "MIMEType"      ;
  public static final String NO_ACTIVATION         = "NoActivation"  ;
  public static final String ARG_WITH_NULL_VALUE   = "PortalURLArgWithNullValue";
  public static final String ARG_WITH_MULTI_VALUE  = "&PortalURL&";
  // when set to true, the content type is forced to text/html whatever the extension
  public static final String EPL_NO_MIME_TYPE      = "IgnoreMIMEType";


  protected static final int    dot              = (int)'.';
  protected static final int    questionMark     = (int)'?';
  protected static final String ampersand        = "&";
  
  
  private static Trace trace = Trace.getInstance("PortalURL");

  // definition of the supported data flavor

  private static DataFlavor supportedDataFlavor[] = { DataFlavor.stringFlavor,
                                              CATIADataFlavor.portalURLFlavor };

  //Description des champs :
  //
  //Pour gerer le cas ou le Protocol et le CGI sont geres par
  //le PortalURLStreamHandlerFactory.
  private URL url;

  //Contient les donnees transmises en POST lors d'un appel sur un CGI.
  private String postdata = null;

  //Contient les donnees de la partie droite de la portalURL.
  //
  //Descriptif des donnees :
  // o protocol  :
  // o host      :
  // o port      :
  // o dataOrigin :
  // o dataExtension :
  // o username   :
  // o password   :
  // o arguments  : Liste assoiciative des parametres :
  //   - key      : Cle identificatrice,
  //   - value    : Valeur du parametre complete
  // o argumentsKeyOrder : Liste permetant de connaitre l'ordre d'apparition
  //                             des parametres

  private SplitPortalURL splitURL;
  private Object         lockObject = new Object();
  private String contentType;

  public PortalURL(String portalURL) throws MalformedURLException {

    // Surrounding blanks are removed before the protocol is taken from the text before the first
    // ':'.
    portalURL = portalURL.trim();
    initPortaURLWithString(portalURL);
  }
  /**
   * Builds splitURL and, when java.net.URL accepts the text, url; file: URLs are normalized first,
   * and the handler is resolved last so it can rebuild splitURL from the final string.
   */
  protected void initPortaURLWithString(String portalURL) throws MalformedURLException {
    URLStreamHandler handler;
    String protocol = extractProtocol(portalURL);
    
    // A ':' at index 0 or no ':' at all yields no protocol.
    if ( protocol == null )
      throw new MalformedURLException("no protocol: "+portalURL);

    // specific code for FILE URL
    //   in order to be compatible with existing systems, we are very tolerant with existing url for file: 
    if (protocol.equals("file")) {
       
       // create the splitURL before creating the url
      splitURL = new SplitPortalURL();
      // A file URL gets an empty host, and splitURL must exist before setFileToSplitURL fills it.
      splitURL.setProtocol("file");
      splitURL.setHost("");
      
      // try to create URL with an existing url file:
      if (trace.getActive()) trace.println("specific code for file url on "+portalURL,10);
      // 1st, skip the '/' chars following "file:"
      int idx = portalURL.indexOf(":")+1; // just after "file:"
      int len = portalURL.length();
      while (idx < len) // until end of string is reached
      {
      	  char c = portalURL.charAt(idx);
      	  if (c == '/')
      	  	 idx++;
      	  else break;
      }
      
      // Only slashes after "file:" means there is no path to open.
      if (idx >= len) 
      	 throw new MalformedURLException("no file: "+portalURL);
        
      
      // OS type 2 takes the drive-letter and UNC path forms; elsewhere the path is always treated
      // as absolute Unix.
      if (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)
      {
	 // ---------------------------------------------------------------------------
      	 // special code for microsoft file url (in order to be compatible with existing url file format)
      	 // microsoft file url have forms like: 
      	 // Microsoft driver letter style file://c:/RunUi/RunId5341/TheObject/...
      	 // or "file:/c:/RunUi/RunId5341/5341Current0.cgr?command=RVIX42C0"
         boolean handled = false;
         if (idx+1 < len && portalURL.charAt(idx+1) == ':') // look for microsoft driver letter
         {
            trace.println("... Windows local path",10);
            // absolutly put the : and everything that's follows in local id (normalized in file:/)
            String isf = portalURL.substring(idx);
            // set the final protocol for our OpenConnection:
            portalURL = "file:/"+isf;
            setFileToSplitURL(isf);
            handled = true;
         }         
         else if (idx+1 < len && portalURL.charAt(idx) == '\\' && portalURL.charAt(idx+1) == '\\') // look for double \\
         {
            trace.println("... Windows UNC path",10);
            String isf = portalURL.substring(idx);
            // set the final protocol for our OpenConnection:
            portalURL = "file:"+isf;
            setFileToSplitURL(isf);
            handled = true;
         }
	 if (!handled)
	 {
	    trace.println("... UNIX path? (on Windows platform)",10);
	    // file url is possibly unix file URL, force it   
	    // set the final protocol for our OpenConnection:
	    
	    String isf = "/"+portalURL.substring(idx);
	    portalURL = "file:"+isf;
	    setFileToSplitURL(isf);
	 
	 }
      }
      else // standard use
      {
      	 // generate the file: url in standard form, then the URL can be parsed by systems.
	 trace.println("... UNIX path",10);
	 String isf = "/"+portalURL.substring(idx);
	 portalURL = "file:"+isf;
	 setFileToSplitURL(isf);

      }
      // put the real url value:
      if (trace.getActive()) trace.println("... portalURL after patch: "+portalURL,10);
      // getFile() strips slashes before a drive letter, so the file lookup sees "c:/..." rather
      // than "/c:/...".
      String file = getFile();
      if (trace.getActive()) trace.println("Portal URL - MESS: [file:] url found: "+portalURL
      	 	                            +"\n  - protocol: "+splitURL.getProtocol()
      	 	                            +"\n  - host: "+splitURL.getHost()
      	 	                            +"\n  - port: "+splitURL.getPort()
      	 	                            +"\n  - filepath: "+file,10);

      if (trace.getActive()) trace.println("... portalURL after decode: "+URLDecoder.decode(file),10);
      File portalfile = BrowserServices.getBrowserServices().getFile(file);
      // url is only set when the local file exists as a regular file; otherwise it stays null and
      // connections go through the handler without a URL.
      if (portalfile.exists() && portalfile.isFile())
      {
	    try {

	      // create the URL
	      String isf_canonic = portalfile.getCanonicalPath();

	      // apply the canonical path to the portalURL
	      if (!file.endsWith(isf_canonic))
	      {
		setFileToSplitURL(isf_canonic);
		portalURL = splitURL.toString(); 
		if (trace.getActive()) trace.println("... portalURL canonical : "+portalURL);
	      }

	      String portalURLWithoutarg=portalURL;
	      if(splitURL.getQuery()!=null){
	        // Cuts off the query at the last '?' (char 63), so the URL object holds only path and
	        // file while splitURL keeps the arguments; a '?' inside an argument value would move
	        // this cut.
	        portalURLWithoutarg=portalURL.substring(0,portalURL.lastIndexOf(63));
	      }
	      url = new URL(portalURLWithoutarg);
	      if (trace.getActive()) trace.println("... after canonical path and args modification portalURL = "+portalURL 
		+"\n  - url.protocol: "+url.getProtocol()
		+"\n  - url.host: "+url.getHost()
		+"\n  - url.port: "+url.getPort()
		+"\n  - url.file: "+url.getFile());
	    } catch (Exception e) {
	      // be sure that the canonical path won't produce a wrong url
	      trace.println("ERROR - PortalURL with protocol file not created" );
	      trace.printStackTrace(e);
	    }
      }
    } // end of file url behavior
    else // other protocol than file:
    {
	    try
	    {
	      // For custom protocols java.net.URL may reject the text; url then stays null and the
	      // handler must work from splitURL alone.
	      url = new URL(portalURL);
	    } catch ( MalformedURLException e1 ) {
	      //
	      //  The URL class is only able to create and parse URL 
	      //  for specific protocols like http, file, ...
	      //  It cannot parse URL with custom protocols, so the
	      //  URL object is not created in that case.
      
	      trace.println( "-----> The URL class cannot handle the protocol" );
	      trace.println( e1.toString() );

	    }
    }

    handler = PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler(protocol);
    if (trace.getActive()) trace.println("--- > url = "+url);
    if (handler!=null) {
      trace.println("-------- > handler of the url = "+handler.getClass().getName());
      if (handler instanceof PortalURLHandlerInterface) { // use the method of the handler
        // A portal handler parses the final string itself and its result replaces any split made
        // above, including the file one.
        splitURL = ((PortalURLHandlerInterface) handler).getSplitPortalURL(portalURL);
      } else { // overwrite the url parts in the splitURL
        // For other handlers the split is rebuilt from url; file: keeps the split made above. If
        // url is null here, the split keeps its own parse of the string.
        if (!protocol.equals("file")){
          splitURL = new SplitPortalURL(portalURL);
          if (url != null) {
            splitURL.setProtocol(url.getProtocol());
            splitURL.setHost(url.getHost());
            splitURL.setPort(url.getPort());
            setFileToSplitURL(url.getFile());
          }
        }         
      }

      // Add the @Ref reference

      try {
        // Registers this string under url in the cache; finalize removes it again.
        if (url != null) PortalURLCache.getInstance().addURLRef(url,portalURL);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    } else {
      trace.println("-------- > handler of the url not found by the PortalURLStreamHandlerFactory");
      // A protocol without a factory handler is rejected even when java.net.URL accepted it.
      throw new MalformedURLException("no handler for this protocol: "+protocol);
    }
    
  }

  /**
   * Builds the URL from parts; splitURL.toString() then gives the string form used for url and the
   * cache.
   */
  public PortalURL(String protocol,
                   String host,
                   int    port,
                   String dataOrigin,
                   String dataExtension,
                   String username,
                   String password,
                   Hashtable arguments) throws MalformedURLException {

    if ( protocol != null ) {

      // construction du splitPortalURL

      splitURL = new SplitPortalURL();
      splitURL.setProtocol(protocol);
      splitURL.setHost(host);
      splitURL.setPort(port);
      splitURL.setDataOrigin(dataOrigin);
      splitURL.setDataExtension(dataExtension);
      splitURL.setUsername(username);
      splitURL.setPassword(password);
      splitURL.setArguments(arguments);      

      String portalURL = splitURL.toString();

      // try to create URL with an existing url file:

      if (protocol.equals("file")) {

        String isf = dataOrigin;

        // An empty extension adds no dot; a null dataOrigin gives the text "null" here.
        if ((dataExtension!=null)&&(!dataExtension.equals(""))) {
          isf += ("." + dataExtension);
        }

        trace.println("... portalURL decode: "+URLDecoder.decode(isf),10);
        File portalfile = BrowserServices.getBrowserServices().getFile(isf);
        if (portalfile.exists() && portalfile.isFile()) {
          try {
            String isf_canonic = portalfile.getCanonicalPath();
            // isf has no query, so canonicalizing can only change the path part of splitURL.
            if (!isf.endsWith(isf_canonic))
            {
              setFileToSplitURL(isf_canonic);
              portalURL = splitURL.toString(); 
              trace.println("... portalURL canonical : "+portalURL);
            }

            String portalURLWithoutarg=portalURL;
            if(splitURL.getQuery()!=null){
              portalURLWithoutarg=portalURL.substring(0,portalURL.lastIndexOf(63));
            }            
            url = new URL(portalURLWithoutarg);
            trace.println("... after canonical path and args modification portalURL = "+portalURL 
              + "\n  - url.protocol: "+url.getProtocol()
              + "\n  - url.host: "+url.getHost()
              + "\n  - url.port: "+url.getPort()
              + "\n  - url.file: "+url.getFile());
          }
          catch(Exception e){              
            // be sure that the canonical path won't produce a wrong url
            trace.println("ERROR - PortalURL with protocol file not created" );
            trace.printStackTrace(e);
          }
        }
      } else {
       try {
        url = new URL(portalURL);
        // no catch code, we only need to remain in a coherent state
       } catch ( MalformedURLException e ) { }
      }
      if (url != null)  {
        PortalURLCache.getInstance().addURLRef(url,portalURL);
      }
    } else {
        throw new MalformedURLException("no protocol: "+protocol);
    }        
  }

  /**
   * Resolves rest against baseURL; a rest that starts with a protocol followed by ":/" is used as
   * it is.
   */
  public PortalURL(PortalURL baseURL, String rest) throws MalformedURLException {

    rest = rest.trim();

    // case of the first protocol
    if ( baseURL == null ) {
      initPortaURLWithString(rest);
      return;
    }

    String relativeUrlProtocol = extractProtocol(rest);
    if ( relativeUrlProtocol != null ) {
      // does this really look like a protocol specification?
      int colonPosition = relativeUrlProtocol.length();
      // "x:" without a following '/' (such as "c:a") throws here instead of being resolved against
      // the base.
      if (colonPosition+2<=rest.length()
        && rest.charAt(colonPosition+1)== '/') {
        initPortaURLWithString(rest);
      } else {
        throw new MalformedURLException("Unable to extract protocol: "+rest);
      }
    } else {
      // try to create the new portalurl with the base one (ola)
      String ola = baseURL.toStringWithoutSpecifiedArguments(true,baseURL.getArgumentList());
      // we make our portal url with this base and then create 
      // the url instance from it.
      int lastIndex = ola.lastIndexOf('/');
      
      // Drops the last path segment only when the slash is neither first nor last; a base ending
      // in '/' is used whole.
      if ( ( lastIndex > 0 ) && ( lastIndex < ola.length() - 1 ) ) {
        ola = ola.substring(0, lastIndex + 1);
      }
      ola = ola+rest;
      initPortaURLWithString(ola);
    }
  }
  
  
  /**
   * Same resolution as the PortalURL variant, but the base text comes from URL.toString() and any
   * query on it stays in place.
   */
  public PortalURL(URL baseURL, String rest) throws MalformedURLException {

    rest = rest.trim();
    
    // case of the first protocol
    if ( baseURL == null ) {
      initPortaURLWithString(rest);
      return;
    }

    String relativeUrlProtocol = extractProtocol(rest);
    if ( relativeUrlProtocol != null ) {
      // does this really look like a protocol specification?
      int colonPosition = relativeUrlProtocol.length();
      if (colonPosition+2<=rest.length()
        && rest.charAt(colonPosition+1)== '/') {
        initPortaURLWithString(rest);
      } else {
        throw new MalformedURLException("Unable to extract protocol: "+rest);
      }
    } else {
      // try to create the new portalurl with the base one (ola)
      String ola = baseURL.toString();
      int index = ola.lastIndexOf('/');
      if ( ( index > 0 ) && ( index < ola.length() - 1 ) ) {
        ola = ola.substring(0, index + 1);
      }
      
      ola = ola+rest;
      initPortaURLWithString(ola);
    }
  }  
    
  public String getProtocol() {
    return splitURL.getProtocol();
  }
  
  public String getUsername() {
    return splitURL.getUsername();
  }

  public String getPassword() {
    return splitURL.getPassword();
  }

  public int getPort() {
    return splitURL.getPort();
  }

  public String getHost() {
    return splitURL.getHost();
  }
  
  public String getDataOrigin() {
    String dataOrigin = splitURL.getDataOrigin();
    // Strips leading slashes before a drive letter: "//C:/HOME/x" becomes "C:/HOME/x"; strings of
    // two characters or fewer are returned unchanged.
    if(dataOrigin!=null && dataOrigin.length()>2 ){
      // gestion du cas : file://C:/HOME/plmws/CATIA_Share/...
      // => file:///C:/HOME/... (important pour les controles lors de l'ouverture de CATIA)
      int cpt=0;
      char c = dataOrigin.charAt(cpt);
      if(c=='/'){
        while( c=='/' && cpt+1<dataOrigin.length() ){
          cpt++;
          c = dataOrigin.charAt(cpt);
        }
        if(cpt+1<dataOrigin.length() && dataOrigin.charAt(cpt+1)==':') {
          dataOrigin = dataOrigin.substring(cpt);
        }
      }
    }
    return dataOrigin;
  }
  
  public String getDataExtension() {
    return splitURL.getDataExtension();
  }

  public String getFile() {
    String res = getDataOrigin();
    if (res!=null) {
      // Rebuilds the file name as origin plus "." plus extension; a null origin yields null even
      // if an extension exists.
      if (splitURL.getDataExtension()!=null) {
        res+=".";
        res+=splitURL.getDataExtension();
      }
    }
    return res;
  }

  /**
   * Names come in hashtable order, not URL order, and are URL-decoded; null means no query was
   * parsed.
   */
  public String[] getArgumentList() {
    
    Hashtable args = splitURL.getArguments();
    String    keys[];
    if ( args != null ) {
      int       sizeHashtable = args.size();
      Enumeration e           = args.keys();
      keys = new String[sizeHashtable];
      for( int i=0; i<sizeHashtable; i++ ){
        keys[i] =  URLDecoder.decode((String) e.nextElement());
      }
      return keys;
    }
    return null;
  }
  
  /**
   * Follows the order list, so a repeated key appears once per occurrence.
   */
  public String[] getOrderedArgumentList() {
    
    Vector argsOrderList = splitURL.getArgumentKeysOrder();
    String    keys[];
    if ( argsOrderList != null ) {
      int sizeHashtable = argsOrderList.size();
      Enumeration e          = argsOrderList.elements();
      keys = new String[sizeHashtable];
      for( int i=0; i<sizeHashtable; i++ ){
        keys[i] =  URLDecoder.decode((String) e.nextElement());
      }
      return keys;
    }
    return null;
  }
      
  /**
   * Lookup uses the raw, undecoded key; with several values only the last one is returned.
   */
  public String getValueOfArgument(String key) {
    Hashtable args = splitURL.getArguments();
    
    if ( (args != null) && (key != null) ) {
      String val = (String)args.get(key);
      
      if(val != null){
        // manage multi-values: the last value is kept
        if((val.indexOf(ARG_WITH_MULTI_VALUE))!=-1){
          Vector vec = getValuesOfArgument(key);
          if(vec!=null){
            val =(String) vec.lastElement();
          }
        }
                
        return URLDecoder.decode(val);
      }
    }
    
    return null;
  }
  
  public Vector getValuesOfArgument(String key) {
    
    Vector res = null;
    Hashtable args = splitURL.getArguments();
   
    if ((args != null) && (key != null)) {
      String val = (String)args.get(key);
      
      if(val != null) {
          res = new Vector();
          
          // Splits on the marker: "a&PortalURL&b" gives ["a","b"], each decoded separately.
          int no=0;
          while (no!=-1)
          {
            String s;
            int p=val.indexOf(ARG_WITH_MULTI_VALUE, no);
            
            if (p==-1) {
              s = val.substring(no);
              no=-1;
            } else {
              s = val.substring(no,p);
              no=p+ARG_WITH_MULTI_VALUE.length();
            }
            res.addElement(URLDecoder.decode(s));
          }
      }
    }
    
    return res;
  }
  
  public String getQuery() {
    return splitURL.getQuery();
  }

  public String getCommandName() {
    return getValueOfArgument(COMMAND_NAME);
  }          

  public String getCommandInstanceName() {
    return getValueOfArgument(COMMAND_INSTANCE_NAME);
  }

  public String getMIMEType() {
    return getMIMEType(true);
  }
  
  /**
   * The first result is cached in contentType, so later calls ignore proxyLogonSafe and any
   * changes.
   */
  public String getMIMEType(boolean proxyLogonSafe) {
    if (contentType!=null) return contentType;
    
    PortalMIMETypes mt;
    contentType = getValueOfArgument(MIME_TYPE);
    if (contentType==null) {
      // Without a MIMEType argument, the registry entry for the extension wins over asking the
      // connection.
      mt=PortalRegistry.getMIMETypesForExtension(splitURL.getDataExtension());
      if(mt != null) {
        contentType=mt.getType();
      } else {
        contentType=getContentType(proxyLogonSafe);
      }
    }
    // we remove any content type parameters
    if (contentType!=null) {
      // Parameters are cut: "text/html; charset=x" becomes "text/html"; a ';' at index 0 is kept.
      int pos=contentType.indexOf(';');
      if (pos>0) {
        contentType=contentType.substring(0,pos);
      }
    }
    return contentType;
  }

  public String getContentType() {
    return getContentType(true);
  }
  
  /**
   * Order: cached value, cgi extension, IgnoreMIMEType flag, handler, connection, then text/html
   * as the fallback.
   */
  private String getContentType(boolean proxyLogonSafe) {
    trace.println("getContentType()");
    
    if (contentType!=null) return contentType;

    // CGI case: always returned as text/plain
    if (splitURL.getDataExtension()!=null)
      if (splitURL.getDataExtension().equalsIgnoreCase("cgi"))
    	return "text/plain";
	
    String value = getValueOfArgument(EPL_NO_MIME_TYPE);
    if (value!=null && value.toLowerCase().startsWith("true")) return "text/html";
    
    URLStreamHandler handler;
    
    // Held so that concurrent calls do not open connections on the same instance at the same time.
    synchronized(lockObject) { // if the getContentType method is in assynchrone mode
      // get the handler
      handler = PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler(splitURL.getProtocol());
      trace.println("... test URLStreamHandler "+(handler == null ? null : handler.getClass().getName()));
      
      // use the handler test method
      if (handler instanceof PortalURLHandlerInterface) { // use the method of the handler
        contentType = ((PortalURLHandlerInterface) handler).getContentType(splitURL);
      }
      
      // use the url
      if ( contentType== null ) {
        trace.println(".... contentType = null");
    
        if (url != null) {
          trace.println("..... ask contentType to url");
          try{
            URLConnection urlConnection = getURLConnectionFromNonNullURL(proxyLogonSafe);
            // With browser ID 3 an empty output stream is opened and closed before the type is
            // read.
            if (BrowserServices.get().getBrowserID()==BrowserServices.BROWSER_IE) 
            {
              urlConnection.setDoOutput(true);
              BrowserServices bs=BrowserServices.get();
              bs.getOutputStream(urlConnection).close();
            }

            trace.println(".......... connect to urlConnection "+urlConnection.getClass().getName());
     
            // Connections from the ice HTTP handler are not given to BrowserServices.connect.
            if (!(handler instanceof HttpURLStreamHandler)) {
              BrowserServices.get().connect(urlConnection);
            }

            trace.println(".......... urlConnection.getContentType");
            contentType = urlConnection.getContentType();
            
            // close the input stream once the content type is read
            InputStream in = urlConnection.getInputStream();
            if (in != null)
              in.close();
          
          } catch ( Exception e2 ) {}
        }
      }
    } // synchronized
      
    trace.println("... contentType = "+contentType);
         
    if (contentType == null) 
    {
      trace.println("... force contentType to text/html");
      contentType = "text/html";
    }

    return contentType;
  }
  
  /**
   * Returns an InputStream for reading from this URL.
   */
  
  public final InputStream openStream() throws java.io.IOException{
      return openStream(true);
  }

  /**
   * Returns null when there is no url and the handler is not a PortalURLStreamHandler, or when a
   * non-I/O error occurs; I/O errors are thrown again.
   */
  public final InputStream openStream(boolean proxyLogonSafe) throws java.io.IOException {
   trace.println("openStream : "+ toString());
   InputStream inputStreamResponse = null;
    synchronized(lockObject) { // if the openStream method is in assynchrone mode
      if (url != null) {
        try{
          URLConnection urlConnection = getURLConnectionFromNonNullURL(proxyLogonSafe);
          if (!(PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler(getProtocol()) instanceof HttpURLStreamHandler)) {
            BrowserServices.get().connect(urlConnection);
          }
          inputStreamResponse = urlConnection.getInputStream();
        } catch(IOException ioEx){
          if (trace.getActive()) {
            trace.println(" throw IOexception in openStream");
            ioEx.printStackTrace();
          }
          throw ioEx;
        } catch (Exception e) {
          if (trace.getActive()) e.printStackTrace();
        }
      } else {
        URLStreamHandler handler = PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler(getProtocol());
        if (handler instanceof PortalURLStreamHandler) {
          try {
            URLConnection urlConnection = ((PortalURLStreamHandler) handler).openConnectionWithoutURL(splitURL);
            inputStreamResponse = urlConnection.getInputStream();
          } catch(IOException ioEx){
            throw ioEx;
          } catch (Exception e) {
          }
        }
      }        
    }
    
    return inputStreamResponse;
  }

  /**
   * Returns the post data corresponding to this URL.
   */
  public String getPostData(){
    return postdata;
  }

  public void setPostData(String postdata){
    this.postdata = postdata;
  }
  
  /**
   * Leaves out the launch arguments when isLaunchCommand is set, and the named ones; removeElement
   * drops only the first match for each name.
   */
  public String toStringWithoutSpecifiedArguments(boolean isLaunchCommand, String[] arguments){
    
    String replyString = splitURL.toString();
    // Nothing to do if there are no arguments

    int indexOfQm=replyString.lastIndexOf(questionMark);
    // The last '?' in the split's string marks the start of the query; without one the string is
    // returned unchanged.
    if(indexOfQm < 0)
      return replyString;
    replyString = replyString.substring(0,indexOfQm);
    
    Hashtable argsHashTable  = splitURL.getArguments();
    Vector argsKeyOrder      = splitURL.getArgumentKeysOrder();
    
    // Removals act on a copy of splitURL's order list, so this object's later output keeps all
    // its arguments.
    if(argsKeyOrder==null){
       return replyString;
    }
    argsKeyOrder = new Vector(argsKeyOrder);
    if(isLaunchCommand){
      // retrait du parametre InstanceName
      argsKeyOrder.removeElement(COMMAND_INSTANCE_NAME);
      // retrait du parametre NewInstance
      argsKeyOrder.removeElement(NEW_INSTANCE_NAME);
      // retrait du parametre Command
      argsKeyOrder.removeElement(COMMAND_NAME);
      // retrait du parametre MIMEType
      argsKeyOrder.removeElement(MIME_TYPE);
      // retrait du parametre NoActivation
      argsKeyOrder.removeElement(NO_ACTIVATION);
    }
    // removing specified arguments from the argsKeyOrder.
    if(arguments != null){
      for(int i=0; i<arguments.length; i++){
        argsKeyOrder.removeElement(arguments[i]);
      }
    }
    StringBuffer  response   = null;
    if(argsKeyOrder.size() >0){
    	String argValue = null;
      response  =new StringBuffer("?");
      for(int i=0;i<argsKeyOrder.size();i++){
        if(response.charAt(response.length()-1)!='?')
          response.append(ampersand);
          argValue = (String)argsHashTable.get((String)argsKeyOrder.elementAt(i));

          // A repeated key is written once per listed occurrence, each time with the value
          // matching its position.
          if (argValue.indexOf(PortalURL.ARG_WITH_MULTI_VALUE) != -1 )
          {
            argValue = SplitPortalURL.getOrderedValue(argsKeyOrder,i, argValue);
          }

          // A flag argument written without '=' comes back without "=".
          if(argValue.equals(ARG_WITH_NULL_VALUE)) {
            response.append((String)argsKeyOrder.elementAt(i));
          } else {
            response.append((String)argsKeyOrder.elementAt(i))
                    .append("=")
                    .append(argValue);     
          }
      }
      replyString +=response.toString();
    }

    trace.println("PortalURL.toStringWithoutSpecifiedArguments = " + replyString,5);
    return replyString;
  }
  
  public String toString() {
    return splitURL.toString();
  }

  /**
   * Equality depends only on splitURL; url, postdata and the cached type are ignored.
   */
  public boolean equals(Object obj) {
    // the obj is not the same class
    if ((obj instanceof PortalURL) == false) return false;
    return splitURL.equals((((PortalURL) obj).splitURL));
  }

  /**
   * Removes the cache entry added at construction.
   */
  protected void finalize() throws Throwable {
    // Remove the @Ref reference

    if (url != null)
      PortalURLCache.getInstance().removeURLRef(url);
    
    super.finalize();
  }

  // extrait le protocol de l'url
  private String extractProtocol(String portalURL){
    // A ':' at index 0 or no ':' at all gives null, which callers treat as no protocol.
    int index = portalURL.indexOf(":");
    if (index>0)
      return portalURL.substring(0,index);    
    return null;    
  }          

  // mise a jour du SplitPortalURL
  // a partir du parametre file.
  //
  // Descriptif :
  //
  //   tmpData : Data temporaire utilise pendant le traitement.

  private void setFileToSplitURL(String file){

    try {
      
      if (trace.getActive()) trace.println("PortalURL - setFileToSplitURL : "+file);
      
      if ((file!=null) && (file.length()>0)) 
      {
	    String tmpData = null;
	  
	    // compute the length before
	    // the first query caracter
	    int ind_begin = 0;
	    int ind_end = file.lastIndexOf(questionMark);
	    if (ind_end<0) ind_end = file.length();
	  
	    // found the last caracter '/'
	    int indSlash = file.substring(ind_begin,ind_end).lastIndexOf((int)'/');
	    
	    int ind_name;
	    // When the last '/' sits at index 0 or there is none, ind_name stays at the start, so the
	    // whole segment before the query is searched for the extension.
	    if (indSlash > 0) ind_name = ind_begin+indSlash;
	    else ind_name = ind_begin;
	    
	    tmpData = file.substring(ind_name,ind_end);
	  
	    // collect the dataOrigin part
	    // and the dataExtension part
	    // in the field [DAne | cgr .versionXXX]
	  
	    int indDot = tmpData.lastIndexOf(dot);

	  	// Conditioning differently the patterns
	  	if (indDot > 0)
	  	{
	  	  PortalMIMETypes mt = null;

	  	  try {
				// This line and the next discard their results, so mt is still null below and the
				// wildcard check always runs whenever there is a dot; an exception thrown here is
				// only printed.
				tmpData.substring(indDot+1,tmpData.length());
				PortalRegistry.getMIMETypesForExtension(file.substring(ind_name+indDot+1,ind_end));
			} catch (Throwable e) {
				e.printStackTrace();
			}

			if (mt == null) {
			   // Wildcard extension: for "part.cgr.3" the last dot gives "3"; if the registry
			   // knows "cgr.3", the extension becomes "cgr.3" and the origin ends before ".cgr".
			   int prevIndDot = tmpData.substring(0,indDot).lastIndexOf(dot);
			   if (prevIndDot>0) {
			     mt=PortalRegistry.getMIMETypesForExtension(tmpData.substring(prevIndDot+1,tmpData.length()));
			     if (mt!=null) {
			       trace.println("..... its a WildCard extension");
			       indDot=prevIndDot;
				 }
			   }
			}

	     // indDot is relative to tmpData, which begins at ind_name, so ind_name is added back to
	     // index into file; e.g. file "/a/b.cgr" gives ind_name 2, indDot 2, origin "/a/b",
	     // extension "cgr".
	     splitURL.setDataOrigin(file.substring(ind_begin,ind_name + indDot));
	     splitURL.setDataExtension(file.substring(ind_name+indDot+1,ind_end));
	  	} else {
	      // Without a dot after the first character of the last segment, the extension is left as
	      // it was; a leading dot (".cfg") counts as part of the origin.
	      splitURL.setDataOrigin(file.substring(ind_begin,ind_end));
	    }  		
	  
	  
	  	if (trace.getActive()) {	    
	         trace.println(" -----> DataOrigin = "+splitURL.getDataOrigin());
	         trace.println(" -----> DataExtension = "+splitURL.getDataExtension());
	  	}
	  
	  	//  collect the value of the attributes of the file
	  	//  from ind_end position.
	  	// [attrName1=attrValue1&attrName2=attrValue2...&attrNameN=ValueN]
	  
	  	if (file.length() > ind_end) 
	  	{
	    	Hashtable  attributes = new Hashtable();
	    	Vector     attributesKeyOrder = new Vector();
	  	    tmpData = file.substring(ind_end + 1,file.length());
	  	  
	  	    if (trace.getActive()) trace.println(" -----> Query = "+tmpData);
	  	    
	  	    StringTokenizer st = new StringTokenizer(tmpData,ampersand);
	  	  
	  	    String argData  = null;
	  	    String argName  = null;
	  	    String argValue = null;
	  	    int    iEq      = 0;
	  	 
	  	    while (st.hasMoreTokens()) {
		    
	  	      argData = st.nextToken();
	  	    
	  	      // [attrName=attrValue] found
		    
	  	      iEq = argData.indexOf("=");
	     
	  	      // A token starting with '=' (iEq 0) is kept whole as a name with the null-value
	  	      // marker, like a token without '='.
	  	      if (iEq > 0) 
	  	      {
	  	    	argName  = argData.substring(0,iEq);
	  	        argValue = argData.substring(iEq + 1);
	  	        
	  	        if (trace.getActive()) trace.println(" ----------> "+argName+" = "+argValue);
	  	      } 
	  	      else
	  	      {
	  	    	argName  = argData;
	  	        argValue = ARG_WITH_NULL_VALUE; // when there is no '=' in the argument
		      
	    	    if (trace.getActive()) trace.println(" ----------> "+argName);
	  	      }
	  	      
	  	      // A repeated key keeps one table entry whose values are joined by
	  	      // ARG_WITH_MULTI_VALUE in arrival order, but its name is added to the order list
	  	      // again for every occurrence.
	  	      if(attributes.containsKey(argName)){
	  	        // manage multi values: the URL decoding is done later
	  	        // (in the getArgument functions)
	  	        argValue = (String) attributes.get(argName)+ARG_WITH_MULTI_VALUE+argValue;
	  	      }
	  	      attributes.put(argName,argValue);
	  	      attributesKeyOrder.addElement(argName);
	  	    }
	  	    // The argument table is replaced only when a query exists; a file without '?' leaves
	  	    // any earlier arguments in splitURL.
	  	    splitURL.setOrderedArguments(attributes,attributesKeyOrder);
	  	}
      }
    } catch (Throwable t)
    {
      t.printStackTrace(); 
    }
  }

  public URL getURL(){
    return url;
  }
  
  /**
   * Returns an URLConnection for this URL.
   */
  public URLConnection openConnection() throws IOException {
      return openConnection(true);
  }
  
  private URLConnection openConnection(boolean proxyLogonSafe) throws IOException {
    trace.println("openConnection : "+ toString());
    URLConnection conn = null;
    trace.println("..url = "+url,10);

    if (url != null) {
      try{
        conn = getURLConnectionFromNonNullURL(proxyLogonSafe);
        trace.println("....... urlConnection = "+conn,10);
      } catch(IOException ioEx){
        throw ioEx;
      } catch (Exception e) {}
    } else {
      URLStreamHandler handler = PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler(getProtocol());
      if (handler instanceof PortalURLStreamHandler) {
        try {
          conn = ((PortalURLStreamHandler) handler).openConnectionWithoutURL(splitURL);
        }
        catch(IOException ioEx){
          throw ioEx;
        }
        catch(Exception e) {}
      }
    }
    return conn;
  }
  
  static private java.lang.Boolean fixNeeded = null;
  
  private URLConnection getURLConnectionFromNonNullURL(boolean proxyLogonSafe) throws IOException
  {
	URLConnection conn = null;

	URLStreamHandler handler = PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler(getProtocol());

	trace.println(".... handler = "+handler, 10 );

	// The ice HTTP handler has its authentication manager cleared before each connection.
	if (handler!=null && handler instanceof HttpURLStreamHandler )
	{
			ice.net.HttpURLConnection.setAuthenticationManager(null);

			// compute the JDK version here
			if (null == fixNeeded) {
				if (1 == com.lanvebex.catweb.tools.browser.JavaVersion.IsGreaterOrEqualThan(1, 3, 0)) {
					fixNeeded = new java.lang.Boolean(true);
				}
				else {
					fixNeeded = new java.lang.Boolean(false);
				}
			}
			// On Java 1.3 or later the connection is opened without the ice handler.
			if (fixNeeded) {
				// open the connection without the handler
				conn = com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance().openConnection(url);
				}
			else {
				conn = com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance().openConnection(url, handler);
			}
	}
	else if (handler!=null && handler instanceof URLHandlerPublicConnection )
	{
		conn = com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance().openConnection(url, handler);
    }
    else
    {
		conn = com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance().openConnection(url);
    }
    
    // Applies the proxy logon setting to every connection returned here.
    com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance().setConnectionProxyLogonSafe(conn, proxyLogonSafe);

    return conn;
  }
	  
  //
  // Implementation of the Transferable interface
  //

  /**
   * return the supported DataFlavor
   */

  public DataFlavor[] getTransferDataFlavors() {
    return supportedDataFlavor;
  }

  /**
   * return true if the DataFlavor is supported
   */

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    for(int i=0;i<supportedDataFlavor.length;i++){
      if(flavor.equals(supportedDataFlavor[i]))
        return true;
    }
    return false;
  }

  /**
   * return the data following his DataFlavor
   */

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {

    if (isDataFlavorSupported(flavor)) {
      // stringFlavor gives the toString() text, while portalURLFlavor gives this object itself.
      if (flavor.equals(CATIADataFlavor.portalURLFlavor))
        return this;
      if (flavor.equals(CATIADataFlavor.stringFlavor))
        return this.toString();        
      throw new UnsupportedFlavorException(flavor);
    } else {
      throw new UnsupportedFlavorException(flavor);
    }  
  }
}
