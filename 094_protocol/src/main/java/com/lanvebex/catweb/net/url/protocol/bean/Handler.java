package com.lanvebex.catweb.net.url.protocol.bean;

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

/**
 * Handler allowing to download a bean on remote desktop
 * @see PortalURLStreamHandler
 */
public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface {
	
    private Trace trace = Trace.getInstance("BeanHandler");

    /**
     * Open a connection on the beanHandler URL.
     * This activity is not implemented by the beanHandler.
     */
    protected URLConnection openConnection(URL url) throws IOException {
        throw new IOException("Not implemented by the bean handler protocol");
    }
    
	/**
     * urlSPEC has the following form:<br>
     * bean://[&lt;longClassName&gt;]<br>
     * where the first parameter is a string representing the full classname.
     * This string have to be a name of built class defines in the webtop classes.
     * <p>
     */
    public SplitPortalURL getSplitPortalURL(String urlSPEC) {
        trace.println("BeanHandler.getSplitPortalURL " + urlSPEC);

        if (urlSPEC == null) return null;
        
        // split the spec
        SplitPortalURL splitPortalURL = new SplitPortalURL();
        int position = 0; 
        
        // protocol parsing
        int index2 = urlSPEC.indexOf("://");
        // Without "://" (or with it at index 0) nothing is parsed and an empty SplitPortalURL is
        // returned, not null.
        if (index2 > 0) {
        	splitPortalURL.setProtocol(urlSPEC.substring(position,index2).trim());
        	position = index2+3;
        	// suppression des caractères "/" inutiles en trop
        	while (urlSPEC.charAt(position) == '/') { 
        		position++;
        	}
            trace.println("protocol extracted");
            
            // extract the classname 
            int indexQuestion = urlSPEC.indexOf('?', position);
            int finLongName;
            if (indexQuestion >= 0)
            {
            	finLongName = indexQuestion;
            }
            else
            {
            	finLongName = urlSPEC.length();
            }
            String longName = urlSPEC.substring(position,finLongName);
            // The suffix test ignores case, so ".CLASS" is stripped too; the 6 removed characters
            // are the length of ".class".
            if (longName.toLowerCase().endsWith(".class"))
            	splitPortalURL.setDataOrigin(longName.substring(0, longName.length()-6));
            else
            	splitPortalURL.setDataOrigin(longName);
            
            
            // extract arguments
            if (urlSPEC.length() > finLongName)
            {
            	Hashtable hashargs = new Hashtable();
            	Vector orderedArgs = new Vector();
            	// Only reached when a '?' was found, so finLongName+1 is in range; a trailing '?'
            	// gives an empty string and no arguments.
            	String args = urlSPEC.substring(finLongName+1, urlSPEC.length());
            	StringTokenizer st = new StringTokenizer(args, "&");
            	while (st.hasMoreTokens()) {
            		String key_value = (String) st.nextToken();
            		// An '=' at index 0 does not count as a separator, so "=v" is stored whole as
            		// a key with the null-value marker.
            		index2 = key_value.indexOf("=");
            		if (index2 > 0)
            		{
            			// A repeated key keeps its last value in the table but appears once per
            			// occurrence in the ordered list.
            			hashargs.put(key_value.substring(0,index2), key_value.substring(index2+1));
            			orderedArgs.addElement(key_value.substring(0,index2));
            		}
            		else
            		{
            			// A key without a value is stored with a marker string, because a
            			// Hashtable cannot hold a null value.
            			hashargs.put(key_value, "PortalURLArgWithNullValue");
            			orderedArgs.addElement(key_value);
            		}
            	}
            	splitPortalURL.setOrderedArguments(hashargs,orderedArgs);
            }
            trace.println("arguments extracted");
            // The host is set to an empty string, never left null, for every spec that has a
            // protocol.
            splitPortalURL.setHost("");
        }
        return splitPortalURL;
    }
    
	/**
     * Return the body content type of the remote file accessible by the bean URL.
     * @return the content type of the resource which can be accessed by this URL.
     * @see URLConnection  
     */
	public String getContentType (SplitPortalURL splitPortalURL){
		String extension = splitPortalURL.getDataExtension();
		// Bean URLs carry no extension of their own, so the type of a compiled class is assumed.
		if (extension == null) extension = "class" ;
		PortalMIMETypes types = PortalRegistry.getMIMETypesForExtension(extension);
		return (types != null ? ((PortalMIMETypes)types).getType() : null);
	}

    /**
     * This method is responsible for parsing the URL string. Because
     * the parsing rules for protocols can differ significantly, it
     * is required that each protocol is responsible for this.
     * The action of this method is to set the fields of the 
     * URL using the spec string. 
     * @param urlspec
     * @param spec
     * @param start
     * @param limit
     */
    protected void parseURL(URL urlspec, String spec, int start, int limit) {
        trace.println("BeanHandler.parseURL " + spec.substring(start, limit));

        // The whole spec is parsed, not just the start..limit range, so any context URL passed to
        // the URL constructor has no effect.
        SplitPortalURL splitPortalURL = getSplitPortalURL(spec);

        String file = "";
        if(splitPortalURL.getDataOrigin() != null)
        	file = file.concat(splitPortalURL.getDataOrigin());
        if(splitPortalURL.getQuery() != null)
        {
        	// The query is joined with '?', so the file part splits back into name and query at
        	// '?'.
        	file = file.concat("?");
        	file = file.concat(splitPortalURL.getQuery());
        }
        setURL(urlspec,
        	   splitPortalURL.getProtocol(),
               splitPortalURL.getHost(), 
               splitPortalURL.getPort(),
               file,
               null);
    }
    
    protected String toExternalForm(URL url) {
    	// Host and port are left out, which matches parsing, since parsing always sets an empty
    	// host.
    	return url.getProtocol() + "://" + url.getFile();
    }

}
