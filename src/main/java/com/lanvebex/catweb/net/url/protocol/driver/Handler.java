package com.lanvebex.catweb.net.url.protocol.driver;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Handler extends PortalURLStreamHandler
implements PortalURLHandlerInterface {

	private Trace trace = Trace.getInstance("DriverHandler");
	
	/** creates a URL connection without asking the URL stream
	 *  drivers do not support this operation -> exception
	 */
	protected URLConnection openConnection(URL u)  throws IOException{
		
		throw new IOException("Not implemented by the driver handler protocol");
		
	} //openConnection

	
	/** parse a url string to detect the different parts of a portal URL
	 * @param spec the driver url string like protocol://driver-path?argument-list
	 * return the SplitPortalURL object
	 ******/
	public SplitPortalURL getSplitPortalURL(String spec) {

		trace.println("DriverHandler.getSplitPortalURL " + spec);

		if (spec==null)
		return null;

		SplitPortalURL res = new SplitPortalURL();

		int startindex = 0;
		// A spec without "://", or one starting with it (index 0), yields an empty SplitPortalURL
		// with no protocol, origin, arguments or defaults.
		int endindex = spec.indexOf("://");
		if (endindex > 0) {

			res.setProtocol(spec.substring(startindex, endindex).trim());
			startindex = endindex + 3;
			trace.println("protocol extracted");

			// No other parts in the format definition! Data and
			// arguments are extracted from the file part
			endindex = spec.indexOf('?', startindex);
			// Without a '?' the origin runs to the end, and the argument block below is skipped
			// because endindex equals the length.
			if (endindex < 0) {
				endindex = spec.length();
			}
			//extract data information: the ".driver" extension is stripped from the origin
			String dataInfo = spec.substring(startindex, endindex);
			if (dataInfo.endsWith(".driver") ) {
				// Strips the 7-character ".driver" suffix, so "a/b.driver" gives origin "a/b"; the
				// extension is reset to "driver" below either way.
				res.setDataOrigin(dataInfo.substring(0, dataInfo.length() - 7));
			} else {
				res.setDataOrigin(dataInfo);
			}
		}
		else
			return res;

		// Extract arguments from actual url string
		if (spec.length() > endindex) {

			Hashtable args = new Hashtable();
			Vector orderArgs = new Vector();

			// Skips the '?' itself; a trailing '?' gives an empty string and so an empty argument
			// table.
			String fullArgs = spec.substring(endindex + 1, spec.length());
			StringTokenizer st = new StringTokenizer(fullArgs, "&");
			while (st.hasMoreTokens()) {
				String pair = st.nextToken();
				int ind = pair.indexOf("=");
				// ind > 0 requires a non-empty name; a pair like "=x" has no usable name and is
				// stored whole as a name with the null-value marker.
				if (ind > 0){

					// Argument with a value associated
					args.put(pair.substring(0, ind),pair.substring(ind+1));
					// We append it to the ordered vector
					orderArgs.addElement(pair.substring(0, ind));

				}
				// no value given: store the null-value marker
				else{

					// Marker string stands for an argument present without a value, since a
					// Hashtable cannot hold null values.
					args.put(pair,"PortalURLArgWithNullValue");
					orderArgs.addElement(pair);

				}
			}
			// Duplicate names keep the last value in the table but appear once per occurrence in
			// the ordered vector.
			res.setOrderedArguments(args,orderArgs);
		} 

		
		// arguments extracted
		trace.println("arguments extracted");

		//DEFAULT VALUES
		res.setHost("");
		res.setDataExtension("driver");

		return res;

    } //getSplitPortalURL

    
	
	/** to get resource mime type, method conventionnaly redefined by 
	 *  httphandler, filehandler, httpshandler
	 *  
	 * @param sl : a splitportalurl object
	 * return mime type as a string format 
	 */		
	public String getContentType(SplitPortalURL sl) {
		
		PortalMIMETypes res = 
			PortalRegistry.getMIMETypesForExtension(sl.getDataExtension());
		if (res != null) {
			return res.getType();
		}
		return null;
		
	} //getContentType

	
	/** Modifies the current URL information from given URL
	 * using setURL(java.net.URL, String, String, int, String, String)
	 * @param url : the url to modify
	 * @param spec : the url string
	 * @start : the url string beginning char
	 * @end : the url string ending char
	 */
	 protected void parseURL(URL url, String spec, int start, int end) {
		
		 //FINEST MESSAGE
		 trace.println("DriverHandler.parseURL " + spec.substring(start, end));
		 
		 // Parses the whole spec, ignoring start and end, so the URL is rebuilt from scratch
		 // rather than relative to a context.
		 SplitPortalURL splitSpec = getSplitPortalURL(spec);
		 
		 //NEW DATA SPEC
		 String fileStr = "";

		 // The query is appended with '?', the same separator the spec itself uses.
		 if (splitSpec.getDataOrigin() != null)
		 	fileStr += splitSpec.getDataOrigin();
		 if (splitSpec.getQuery() !=null)
		 	fileStr += "?"+splitSpec.getQuery();

		 //INITIALIZE THE URL OBJECT
	     setURL(url, splitSpec.getProtocol(), splitSpec.getHost(), 
	    		splitSpec.getPort(), fileStr, null);
	        
	 } //parseURL

	
	/** Extracts the string representation of this java.net.URL instance
	 *  
	 *  @param u : a URL object
	 *  return a string representing the url object: protocol://file
	 */
	protected String toExternalForm(URL u){
	    
		// Omits host and port, matching parseURL which sets an empty host.
		return u.getProtocol()+"://"+u.getFile();
	    
	} //toExternalForm


} //Handler
