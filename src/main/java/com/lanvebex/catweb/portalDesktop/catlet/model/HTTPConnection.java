package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class HTTPConnection{


	private String servletUrl;
	private Trace trace;
	
	
	/**
	 * Constructor for HTTPConnection
	 */
	public HTTPConnection() {
		super();
		trace  =Trace.getInstance("WorkbookServicesImpl");
		
    	String className       = null;
    	// The customer-specific file name is this base name with the FilePrefix parameter put in
    	// front of it.
    	String prop = "SharedWorkbook.properties";
    	
    	String location;
    	
    	String local = CommonSupport.getParameter("FilePrefix");
    	//if a file prefix is set, load the customer specific properties file, else load the default
    	if (local != null  &&  local.length() > 0) {
    		location  = local +prop;
    		className = getWorkBookServicesClassname(location);
    	} 
    	// Falls back to the default file when there is no prefix, or when the prefixed file is
    	// unreadable or has no usable servletURL.
    	if (className == null) {
    		className = getWorkBookServicesClassname(prop);
    	}
    	trace.println( "instantiate the servletURL " + className );
    	// May stay null when neither file gives a value; connectCollab then fails inside its try
    	// and returns null.
    	servletUrl=className;
    	
	}
	
    /**
     * Reads the servlet URL from the given properties file
     * @param location properties file path
     * @return the trimmed servletURL, or null if missing or empty
     */
    private String getWorkBookServicesClassname(String location) {
    	// Any failure to load the file is logged and turned into null, so the constructor can try
    	// the next file.
    	String           className = null;
        ExtendedProperties properties=null;
        try {
        	properties = new ExtendedProperties(location);
        	className = properties.getProperty("servletURL");
        	if (className != null) {
        		className = className.trim();
        		if (className.length() < 1)
        			className = null;
        	}
        } catch (Exception e) {
            className = null;
         trace.printStackTrace(e);
        }
        return className;
    }

	
	
	/**
	 * 
	 * This method sends a HTTP POST with the string message to the servlet and returns a string containing the server response
	 * 
	 * If an error occurs, it prints a trace stack and returns null
	 * 
	 * @param toSend message to send
	 * @return the server response, or null on error
	 */
	public String connectCollab(String toSend){
		 try {
	            URL url = new URL(servletUrl );
	            URLConnection connection= ProxyConfiguration.getInstance().openConnection(url);
	            System.out.println("msg sent to servlet="+toSend);         
	            // Output must be enabled before getOutputStream is called, or the connection
	            // refuses to send a request body.
	            connection.setDoOutput(true);
	            connection.setDoInput(true);

	            connection.setUseCaches(false);
	            connection.setRequestProperty( "Content-type", "text/xml" );
	            PrintWriter out;

	            out = new PrintWriter(connection.getOutputStream());

	            out.println(toSend);
	            // The body ends with the message, its line break, then an extra CRLF line.
	            out.println("\r\n");
	            out.flush();
	            // Closing the writer completes the request body before the response is read.
	            out.close();

	            BufferedReader in = new BufferedReader(
	                    new InputStreamReader(connection.getInputStream()));
	            String input;
	            StringBuffer res=new StringBuffer();
	            // readLine drops line breaks, so a multi-line response comes back joined into a
	            // single line.
	            while ((input = in.readLine()) !=null){
	              res.append(input);
	            }
	            in.close();
	            System.out.println("result="+res.toString());
	            return res.toString();
	       }
	        catch (Exception e) {
				e.printStackTrace();
			} 
	        // Any failure, including a null or malformed servletUrl, ends here and returns null.
	        return null;        
	}
}
