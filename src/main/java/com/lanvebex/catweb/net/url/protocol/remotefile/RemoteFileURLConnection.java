package com.lanvebex.catweb.net.url.protocol.remotefile;

import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.AsciiBinaryURLConnection;
import com.lanvebex.catweb.base.util.AsciiTransferRequired;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

/**
 * this class provides a URL connection for files read through
 * a remote server.
 *
 */

public class RemoteFileURLConnection extends URLConnection implements AsciiBinaryURLConnection {

  /**
   * Host name, compared case-insensitively, that selects the default server host.
   */
  public static final String REMOTE_HOST="remotehost";
  public static  String serverShell="runServerSetting";
  public static  String factoryLib="GW0LIBCX";
    
  private boolean asciiMode = false;
    
  private String markerServerCATIA;
  private String hostname;
  private SplitPortalURL splitURL;

  private static Trace trace = Trace.getInstance("RemoteFileURLConnection");
    
  protected RemoteFileURLConnection(URL u, SplitPortalURL sl) { 
    super(u);
    asciiMode = false;
    splitURL=sl;
	trace.println("RemoteFileURLConnection - constructor");
    trace.println("..... host = " + sl.getHost());
	trace.println("..... user = " + sl.getUsername());
	trace.println("..... data = " + sl.getDataOrigin()+"."+sl.getDataExtension());
	trace.println("..... query = " + sl.getQuery());
  }
 

  public void connect() throws IOException {

	trace.println("RemoteFileURLConnection -> connect");

	// retreive hostname
    Object dummy=null;
	// A null host or "remotehost" falls back to the default server host.
	if (splitURL.getHost()!=null && !splitURL.getHost().toLowerCase().equals(REMOTE_HOST)) 
    	hostname=splitURL.getHost();
	else
		hostname=CommonSupport.getServerHost(); 
    // connect on server
    String clientID = null;
    // Explicit credentials take priority; the port, if any, is appended as "host:port" before
    // authenticating.
    if (splitURL.getUsername()!=null && splitURL.getPassword()!=null) {
    	// case of myfile.ext?host=xxx&user=yyy&password=zzz
    	if (splitURL.getPort()!=-1) hostname=hostname+":"+splitURL.getPort();
		clientID=ServerAuthenticationServices.
	 				authenticate(hostname,splitURL.getUsername(),splitURL.getPassword()); 
    } else {
    	// case of c:/something/myfile.ext
    	if (splitURL.getHost()!=null && !splitURL.getHost().equals(CommonSupport.getServerHost()) 
			&& !splitURL.getHost().toLowerCase().equals(REMOTE_HOST)) {
			//case of http://localhost/c:/aaa/bbb.ext
			trace.println("No user and password specified: can't connect");
			throw new IOException("can't connect to remote server wihtout user, password and host");
		}
		clientID=CommonSupport.getClientId();	
    }
	
	
	// Username in the message is null when the client id path was taken.
	if (clientID==null) {
		trace.println("Can't get a clientID to connect"); 
		throw new IOException("User "+splitURL.getUsername()+" not authenticate on server "+hostname);
	} else {
     	markerServerCATIA = ServerConnectionServices.
                launchServer(serverShell, hostname, clientID);			
		if (markerServerCATIA==null) {
			trace.println("Can't connect on remote server");
			throw new IOException("Can't launch server "+serverShell+" on "+hostname);
		} else {
			// connected may be false here without an exception; getInputStream then fails.
			connected=ServerConnectionServices.connectServer(markerServerCATIA,hostname);
			trace.println("Remote server connection status: "+connected);
		}
    }
  }
 

  public InputStream getInputStream() throws IOException {

  	  trace.println("RemoteFileURLConnection.getInputStream");
  	  if (!connected) throw new IOException("connection not open");
  	  
      Object dummy=null;
 	  String dataname;
  	  if (splitURL.getDataExtension()!=null && splitURL.getDataExtension().length()>0) {
		 // Extension is appended only when non-empty, e.g. origin "a/b" and "txt" give "a/b.txt".
		 dataname=splitURL.getDataOrigin()+"."+splitURL.getDataExtension();
	  } else {
	 	 dataname=splitURL.getDataOrigin();
	  }
	  
	  // "/c:/dir/f.ext" becomes "c:/dir/f.ext": a leading slash before a drive letter is dropped.
	  if (dataname.length()>3 && dataname.charAt(2)==':' && dataname.charAt(0)=='/') {
	  	// remove "/c:/toto/bonjour.ext" to obtain "c:/toto/bonjour.ext"
	  	dataname=dataname.substring(1);
	  }
      
      // "/\\\\srv\\share" becomes "\\\\srv\\share" for network paths.
      if (dataname.length()>3 && dataname.charAt(1)=='\\' 
    		  && dataname.charAt(2)=='\\' && dataname.charAt(0)=='/') {
    	  // remove the leading "/" before a "\\" network path
    	  dataname=dataname.substring(1);
      }
	  
 	  trace.println("Create input stream on "+dataname);
	  
	  String host;
	  // Strips the port appended during connect, e.g. "srv:1234" becomes "srv".
	  if (hostname.indexOf(":")!=-1) {
		// hostname is like "aaaa:1234" -> "aaaa"
	  	host=hostname.substring(0,hostname.indexOf(":"));  	
	  } else {
	  	host=hostname;
	  }

      if (!asciiMode) {
      	return new RemoteFileInputStream(dataname,host,markerServerCATIA);	
      } else {
      	// Ascii mode must be set before this call to take effect.
      	return new RemoteFileInputStream(dataname,host,markerServerCATIA, 
      		AsciiTransferRequired.getInstance().getClientAsciiFormat());
      }
  }
 

  public OutputStream getOutputStream() throws IOException {
		
	throw new UnknownServiceException("protocol doesn't support output"); 
  }

    
        /** Set the flag of the Ascii mode using
         * @param value true means the data to be downloaded in the Ascii mode<br>
         *              false means the data to be downloaded in the binary mode
         */
  public void setAsciiMode(boolean value) {
      asciiMode = value;
  }
        
  /** Get the flag of the Ascii mode
    * @return true means the data to be downloaded in the Ascii mode<br>
    *         false means the data to be downloaded in the binary mode
    *         The default is false.
    */
  public boolean isAsciiMode() {
      return asciiMode;
  }  
  
}
