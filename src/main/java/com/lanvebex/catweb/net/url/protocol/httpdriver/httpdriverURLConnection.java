package com.lanvebex.catweb.net.url.protocol.httpdriver;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.dsar.DSARLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

/** <p>This is the class that provides a <code>URLConnection</code> to documents that are accessed
through the <code>portaldata</code> protocol.</p>
<p>This allows getting the InputStream to the document.<br>
It dynamically loads (and keeps a reference to) an implementation of an interface that makes the real connection.</p>

*/
public class httpdriverURLConnection extends URLConnection {

	private static Trace trace = Trace.getInstance("httpdriverURLConnection");
	// private variable for connection
	private SplitPortalURL splitURL;
	private boolean connected;
	
	/**
	 * Stays null until connect() loads a class that implements the interface.
	 */
	private httpdriverURLConnectionIF real_object=null;
	
	protected httpdriverURLConnection(URL url,SplitPortalURL su ) {
		super(url);
		connected=false;
		splitURL=su;
		
		// The URL parts are only printed while tracing is active.
		if(trace.getActive()){
			trace.println("httpgURLConnection - constructor");
			trace.println("..... host = "+ splitURL.getHost());
			trace.println("..... user = "+ splitURL.getUsername());
			trace.println("..... data = "+ splitURL.getDataOrigin()+"."+splitURL.getDataExtension());
			trace.println("..... query = "+ splitURL.getQuery());

		}
	}
		
	/**
	 *<p>Obtains an instance of the class that will really make the connection to the document.  </p>
	 *<p>It is an implementation of httpdriverURLConnectionIF. </p>
	 *
	 */
	public void connect()
		throws IOException
	{
		// Repeated calls return at once after one successful connect.
		if(connected)
			return;
		
		trace.println("httpgURLConnection -> connect");
		
		trace.println("httpgURLConnection -> loading dsar");
		
		 DSARLoader dsarLoader= DSARLoader.get();
		 trace.println("httpgURLConnection dsarLoader-> :"+dsarLoader);
		 
		 dsarLoader.loadDSAR("PortaldataExplorerDATA.dsar");
		 dsarLoader.loadDSAR("PortaldataExplorerCasta.dsar");
		 
			try {
		    // The implementation class is looked up by name only after the two DSAR archives above
		    // are loaded, so that order must be kept.
		    Class l_real_connectionClass = Class.forName("com.lanvebex.catweb.httpdriver.httpdriverURLConnectionImpl");
		    trace.println("className for httpgURLConnectionIF:"+l_real_connectionClass.getName());
		    
			Object o = l_real_connectionClass.newInstance();
			trace.println("instance for httpgURLConnectionIF:"+o);

			
			if (o instanceof httpdriverURLConnectionIF) {
				real_object = (httpdriverURLConnectionIF) o;
				real_object.connect(url,splitURL);
			}
			// Set even when the loaded class does not implement the interface, so later calls skip
			// loading and real_object stays null.
			connected=true;
		}
		catch(Exception e) {
			e.printStackTrace();
			IOException ioe = new IOException("httpdriver connection could not be made: " + e);
			ioe.initCause(e);
			throw ioe;
		}
		trace.println("httpgURLConnection -> end of Connect");
		
	}
	
	public InputStream getInputStream()
		   	throws IOException{
   		trace.println("getInputStream");
   		// Before a successful connect() this returns null rather than opening the connection
   		// itself, so callers must call connect() first.
   		if(real_object!=null){
   			trace.println("not null");
   			return real_object.getInputStream();
   		}
   		else{
   			return null;
   		}
	}
   	
	public OutputStream getOutputStream()
		throws IOException {
		// Output is never supported by this connection, whatever the loaded implementation offers.
		throw new UnknownServiceException("protocol doesn't support output");
	}
}
