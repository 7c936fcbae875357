package com.lanvebex.catweb.net.url.protocol.http;

import ice.net.HttpURLStreamHandler;

import java.net.URL;

/**
 * <code>HttpURLStreamHandler</code> class provides an extension for the
 * default Http protocol handler URL stream handler to deal portal URLs.
 * Overrides the hashCode and equals methods of the
 * <code>HttpURLStreamHandler</code> class
 *
 */
public class Handler extends HttpURLStreamHandler
{

    /**
     * Get a hashCode for a given URL, ignoring the case of the host and path
     * and using 80 when no port is given.
     */
    protected int hashCode(URL u) {
        // Host is lowercased so the hash stays consistent with the case-insensitive equals below.
        int h = 0;

        // Generate the protocol part.
        String protocol = u.getProtocol();
        if (protocol != null)
            h += protocol.hashCode();

        // Generate the host part.
        String host = u.getHost();
        if (host != null) {
            h += host.toLowerCase().hashCode();
        }

        // Generate the file part.
        String file = u.getFile();
        	if (file != null)
        		h += file.toLowerCase().hashCode();

		// Generate the port part.
		if (u.getPort() == -1)
		    h += 80;
		else
		    h += u.getPort();
		 
		 // Generate the ref part.
		String ref = u.getRef();
		if (ref != null)
		    h += ref.hashCode();
		
		return h;
	    }

    /** 
     * Compares two URLs ignoring case: external forms, authorities
     * and ports must all match.
     */
    
	 protected boolean equals(java.net.URL u1, java.net.URL u2)
	    {
	        // Whole external forms are compared case-insensitively, paths included.
	        String ref1 = u1.toExternalForm();
				String ref2 = u2.toExternalForm();
				boolean result = false;
	        if (null != ref1 && null != ref2)
	        {
							result = ref1.equalsIgnoreCase(ref2);
				}
	        ref1 = u1.getAuthority();
				ref2 = u2.getAuthority();
	        boolean result2 = false;
	        // Two null authorities leave result2 false, so such URLs are never equal.
	        if (null != ref1 && null != ref2)
	        {
							result2 = ref1.equalsIgnoreCase(ref2);
				}
	        // Ports compare raw, so -1 and 80 differ here though they hash the same.
	        return  ((u1.getPort() == u2.getPort()) && result2 && result);
	    }
    
}
