/*
 * Streams the bytes of a URL into a ProgressPipedOutputStream on a separate thread. run reports
 * the URL as the source and shows a connect message built from the host. It tries the proxy
 * configuration first, then sets the content length as the total and copies 4096-byte blocks. With
 * iSendAByte set, a READ marker goes before the first block and END_READ after the last. A
 * DownloadStatusEvent with id 1 is fired on normal end and on I/O failure.
 */
package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;

public class URLDownloaderThread extends DownloaderThread {

    private URL url ;
    /**
     * When true, the output is framed with READ and END_READ marker writes around the data.
     */
    private boolean iSendAByte = false;
    private String  connectMessage ;

    /**
    * Constructor.
    */
    public URLDownloaderThread(URL url) {
    	// Loaded once per thread; it is a MessageFormat pattern whose {0} is the URL host.
    	this.connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
    	this.url = url ;
    }
    
    public URLDownloaderThread(URL url, boolean iSendAByte) {
    	this.connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
		this.url = url;
		this.iSendAByte = iSendAByte;
    }

    /**
     * The stream must be stored before start() so that run finds it set.
     */
    public void start(ProgressPipedOutputStream outputStream) {
    	this.outputStream = outputStream ;
    	start() ;
    }
    

    public void run() {
	// source is the URL name

    	int i ;
    	
    	outputStream.setSource(url.toString()) ;
    	
		URLConnection connection = null;
    	InputStream in = null ;
 		try {
	 		Object[] arguments = { url.getHost() };
	
	 		// With a pattern like "Connecting to {0}" and host "example.org", the message reads
	 		// "Connecting to example.org".
	 		outputStream.setMessage(MessageFormat.format(connectMessage, arguments));
			try {
					
				// The proxy-aware connection is tried first; the catch below picks a fallback by
				// the kind of Throwable.
				connection = ProxyConfiguration.getInstance().openConnection(url);
				in = connection.getInputStream();
			}
			catch(Throwable e1) {
				// If the proxy classes cannot be loaded, the URL is opened directly and connected
				// through the browser services.
				if(e1 instanceof ClassNotFoundException || e1 instanceof NoClassDefFoundError) {
					connection = url.openConnection();
					BrowserServices.get().connect(connection);
					in = connection.getInputStream();
				}
				else {
					// I/O failures are rethrown so the outer handler reports them and closes the
					// stream.
					if(e1 instanceof IOException) {
						throw (IOException)e1;
					} 
					else {
						if (in==null) {
							// A security exception is recognised by comparing its class name as a
							// string, then handled by the same direct open.
							if (e1.getClass().toString().equals("class java.security.AccessControlException")) {
								connection = url.openConnection();
								BrowserServices.get().connect(connection);
								in = connection.getInputStream();
							}
						}
					}
				}
			} 
       	}
        catch(IOException e1) {
			// The error text is written to the pipe before closing it, so the reading side can see
			// why the data stopped.
			outputStream.error(e1.toString()) ;
			try {
		        outputStream.close() ;
			} catch (IOException e) {
			}
        	fireDownloadStatusEvent( new DownloadStatusEvent (this, 1)) ;
        	return ;
        }
		
		
		// récupérer la taille du fichier
		
		outputStream.setTotalAmountOfBytes(connection.getContentLength()) ;
	
		// Each read fills at most 4096 bytes; i holds the count actually read.
		byte [] buffer = new byte[4096];
		// Copy of iSendAByte, cleared once the READ marker has been written.
		boolean firstTime = iSendAByte;
		try {
		while (true) {
	   		try {
				// remplir le buffer
		    	i = in.read(buffer,0,4096) ;
				// End of stream: END_READ is written if framing is on, then ProgressException is
				// thrown to leave the loop through the shared close path.
				if (i == -1) { // end of stream
				   	if (iSendAByte)
				 	   outputStream.write(ProgressPipedInputStream.END_READ);
		    		throw new ProgressException();
				}
	   		} catch (IOException e1) {
				// A read error is handled like a connect error: report it, close the pipe, fire
				// the event and return.
				e1.printStackTrace() ;
				outputStream.error(e1.toString()) ;
				try {
			        outputStream.close() ;
				} catch (IOException e2) {
				}
	        	fireDownloadStatusEvent( new DownloadStatusEvent (this, 1)) ;
				return ;
			}

	   		try {
				// envoi du marqueur READ avant le premier bloc
				if (firstTime) {
				    firstTime = false ;
				    outputStream.write(ProgressPipedInputStream.READ);
				}
		      	// If a write fails, the trace is printed and the loop goes on to the next read.
		      	outputStream.write(buffer, 0, i);
			} catch (IOException e1) {
				e1.printStackTrace() ;
	   	    }
		} // end while
      	} catch (ProgressException e) {
			// Closing the output first lets the reader see end of data before the input connection
			// is released.
			try {
		       	outputStream.close() ;
			    in.close();
			} catch (IOException e1) {
			}
        	fireDownloadStatusEvent( new DownloadStatusEvent (this, 1)) ;
		return ;
      	} catch (Exception e2) {
			e2.printStackTrace() ;
			return ;
      	}
    }
}
