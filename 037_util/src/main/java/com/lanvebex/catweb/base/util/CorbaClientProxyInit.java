package com.lanvebex.catweb.base.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CATProxySocketImplFactory;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Initialization of socket implementation. This class can be used by each CORBA
 * client running in an unsecured environment when it must call servers located behind a firewall without
 * opening any port. This class is not required in a secured environment.
 * <ul>
 * <li>It calls servers directly when the client and server run in the same domain.
 * <li>It calls servers using a given proxy/relay (client gateway) when the client is unable to connect.
 * <li>It calls servers using a CATIA V5 VPMRelay when the client gateway is unable to connect
 * </ul>
 * <p>
 * <b>Usage of this class</b>    <br>
 * <p>
 * The prerequisite is that the three following properties must be added
 * <ul>
 * <li>CATProxify (list of proxify servers)
 * <li>CATProxyGateway (gateway name (host:port))
 * <li>CATNoProxify (list of ranges of direct ports)
 * </ul>
 * <p>
 * These 3 properties can be set by different ways :
 * <ul>
 * <li>on the command line using the following syntax -D&lt;property&gt;=&lt;value&gt;
 * <li>in the system properties (System.getProperties())
 * <li>in a corbaProxy.properties file
 * <li>in the HTML page (applet tag) using &lt;param&gt;
 * </ul>
 * Properties are evaluated in the previous defined order :
 * <ul>
 * <li>command line
 * <li>system properties
 * <li>corbaProxy.properties file
 * <li>HTML page
 * </ul>
 * 
 * <p>
 * <b> Syntaxe to change socket implementation according to servers </b> <br>
 * The syntax of the 3 properties is the following one :
 * <p>
 * <pre>
 * &lt;machine&gt;:&lt;port&gt;;&lt;machine&gt;:&lt;port_begin&gt;-&lt;port_end&gt;;&lt;domain&gt;
 * </pre>
 * where
 * <ul>
 * <li>&lt;port_begin&gt; and &lt;port_end&gt; must be defined for 
 * CATNoProxify property
 * <li>= _ALL_ : server is proxified
 * </ul>
 * <p>
 * Example :
 * <p>
 * <pre>
 *      -DCATProxify=*.virtual.vpm.corp.example:_ALL_,relay1.virtual.vpm.corp.example:_ALL_,server1.*:_ALL_,measure.corp.example:_ALL_;db1.mysql.corp.example:_ALL_
 *      -DCATProxyGateway=gateway1.example:39466
 *      -DCATNoProxify=server1.virtual.vpm.corp.example:6500-6500,server1.virtual.vpm.corp.example:6000-6000;*PHTP*
 * </pre>
 * Options
 * <pre>
 *      -Ddebug                                   : to have traces during the initialization of socket implementation
 * </pre>
 * <p>
 * 
 * <p>
 * <b> Perhaps you need to upgrade or change CODEBASE </b> <br>
 * <pre>
 *  For example :
 *     Yours Provided commands:  java -Urlpath=C:\test
 *
 *    SHOULD BE Replaced by  : java -Urlpath=http://yourcodebase.example/test
 * </pre>
 * If WebBrowser offers "Java Console", you can also set codebase with command java SetCodebase
 * "http://yourcodebase.example/test".
 * <p>
 */
public final class CorbaClientProxyInit{

  /**
   * Flag to check if a trace is required
   */
  private boolean debug = false;
  
  /**
   * Flag to check if the init has been done or not.
   */
  private static boolean initDone = false;
  
  /**
   * Names of the properties retrieved from system properties.
   */
  private static String proxify = "CATProxify";
  private static String gateway = "CATProxyGateway";
  private static String noproxify = "CATNoProxify";
  private static String debugOn = "debug";

  /**
   * Installs the proxy socket factory when a proxy server list is configured.
   */
  public void initCorbaClientProxy() {
    // initDone is static, so the guard is shared by every instance; it is set only after the whole
    // sequence succeeds, so a failed attempt may be retried.
    if (initDone)
      return;

    String proxifyList = null;
    String gatewayPort = null;
    String dontProxifyList = null;

    try {
      Properties sysProperties = System.getProperties();
      
      // Look for debug property.
      debug = (sysProperties.getProperty(debugOn) != null);
      
      // Look for properties in the system properties.
      proxifyList = sysProperties.getProperty(proxify);
      gatewayPort = sysProperties.getProperty(gateway);
      dontProxifyList = sysProperties.getProperty(noproxify);

      // If the properties have not been set by command line arguments, then search in the corbaProxy.properties file.
      if ((proxifyList == null) || ((proxifyList != null) && (proxifyList.length() == 0))){
        String classpathName = sysProperties.getProperty("java.class.path");
        print("Searching corbaProxy.properties in " + classpathName);
        
        String pathSeparator = sysProperties.getProperty("path.separator");
        StringTokenizer classpaths = new StringTokenizer(classpathName, pathSeparator);
        while (classpaths.hasMoreTokens()) {
          String currentClasspathName = classpaths.nextToken();
          // Archive entries are skipped because a plain File cannot be opened inside a .zip or
          // .jar; only directory entries are probed for corbaProxy.properties.
          if (!currentClasspathName.endsWith(".zip") && !currentClasspathName.endsWith(".jar")) {
            BufferedInputStream inStream = null;
            try{
              File currentFile = new File(currentClasspathName + File.separator + "corbaProxy.properties");
              inStream = new BufferedInputStream(new FileInputStream(currentFile));
              // Load all properties in case of new ones introduced.
              sysProperties.load(inStream);
              inStream.close();
              print("corbaProxy.properties found in " + currentClasspathName);
              // The first directory holding the file wins; later classpath entries are not read.
              break;
            }
            catch(IOException ioExc){
              print("corbaProxy.properties not found in " + currentClasspathName + ". Skip...");
            }
          }
        }
        
        // Set system properties as they could have potentialy changed.
        System.setProperties(sysProperties); 
        
        // Now retrieve the properties in the system properties.
        proxifyList = System.getProperty(proxify);
        gatewayPort = System.getProperty(gateway);
        dontProxifyList = System.getProperty(noproxify);
      }
      
      // If the properties have not been set by command line arguments or in the corbaProxy.properties file, 
      // search in the CodeBase
      if ((proxifyList == null) || ((proxifyList != null) && (proxifyList.length() == 0))){
        // The codebase lookup runs only when neither the command line nor a classpath file
        // supplied CATProxify.
        if( (sysProperties.getProperty("codebase") != null) && 
            (sysProperties.getProperty("codebase").length() != 0) ){
          String codebase = sysProperties.getProperty("codebase");
          print("Searching corbaProxy.properties in " + codebase);
          
          if (!codebase.endsWith("/")){
            codebase = codebase + "/";
          }

          try{
            // Connect with the URL using Proxy connection if necessary (use Reflection)
            Class proxyconfigurationClass = Class.forName("com.lanvebex.portalnative.proxy.ProxyConfiguration");
            Object pConfiguration         = proxyconfigurationClass.getMethod("getInstance", null).invoke(null, null);
            Class classes[]               = new Class[1];
            classes[0]                    = URL.class;
            URL urlProxiesConfig          = new URL(codebase + "corbaProxy.properties");
            InputStream inStream          = (InputStream)proxyconfigurationClass.getMethod("openStream", classes).invoke(pConfiguration, new Object[] { urlProxiesConfig });
            sysProperties.load(inStream);
            print("corbaProxy.properties found in " + codebase);
          }
          catch(Throwable exc){
            print("corbaProxy.properties not found in " + codebase);
          }

          // Set system properties as they could have been potentially changed.
          System.setProperties(sysProperties); 

          // Now retrieve the properties in the system properties.
          proxifyList = System.getProperty(proxify);
          gatewayPort = System.getProperty(gateway);
          dontProxifyList = System.getProperty(noproxify);
        }
      }
      
      print("Proxy server list: " + proxifyList);
      print("Client gateway: " + gatewayPort);
      print("Direct ports: " + dontProxifyList);
      
      // Initialization of socket implementation for proxified servers.
      if ((proxifyList != null) && (proxifyList.length() != 0)){
                print("building new socket factory");
                CATProxySocketImplFactory soif = new CATProxySocketImplFactory();
                print("new socket factory built");
                print("setting new socket factory");
                // Socket.setSocketImplFactory can be called only once per JVM; a second call
                // throws SocketException, which the catch below reports, leaving initDone false.
                // The initDone guard exists so repeated calls on any instance never reach this
                // line twice.
                Socket.setSocketImplFactory(soif);
                print("new socket factory set");
      }

      // Setting flag to true, in order to avoid duplicate init
      initDone = true;
    }
    catch(Exception exc){
      exc.printStackTrace();
      System.out.println("Unable to set new factory for socket implementation");
    }
  }


  /**
   * Print a message if and only if debug is set to true.
   */
  public void print(final String message) {
    // debug is an instance field set at the start of initCorbaClientProxy, so messages print only
    // after that method has read the debug property.
    if (debug) {
      System.out.println(message);
    }
  }

}
