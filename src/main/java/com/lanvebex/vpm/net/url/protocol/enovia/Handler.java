package com.lanvebex.vpm.net.url.protocol.enovia;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;
import com.lanvebex.catweb.base.net.url.util.PortalURLCache;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface
{
    protected static Trace enoviaTrace = Trace.getInstance("EnoviaURL");

    protected URLConnection openConnection(URL u) throws IOException
    {
		enoviaURLConnection myCnx = new enoviaURLConnection( u, getSplitPortalURL(PortalURLCache.getInstance().getURLString(u)));
		// The connection is connected before it is returned, so any IOException from connect comes
		// out of openConnection.
		myCnx.connect();
		return myCnx;
    }

    public SplitPortalURL getSplitPortalURL(String inURL)
    {
        enoviaTrace.println("myhandler.getSplitPortalURL ");

        if (inURL == null)
            return null;


        SplitPortalURL myspurl = new SplitPortalURL();

        int backslash = 0;
        int lstart = 0;

        lstart = inURL.indexOf("://");
        // When "://" is missing or starts the string, nothing is parsed and an empty
        // SplitPortalURL is returned.
        if (lstart > 0) {
            myspurl.setProtocol(inURL.substring(backslash,lstart).trim());
            enoviaTrace.println("protocol extracted:" + myspurl.getProtocol());
            lstart = lstart + 3;

            // Host and port are set only when a '/' follows the authority; otherwise the text
            // after "://" is all read as data.
            if ((backslash = inURL.indexOf('/', lstart)) > 0) {
		String server = inURL.substring( lstart, backslash );
		int col = server.indexOf(':');
		if(col > 0) {
		    myspurl.setHost(inURL.substring(lstart, lstart + col));
		    myspurl.setPort(Integer.parseInt( inURL.substring(lstart + col + 1, backslash)));
		} else {
		    myspurl.setHost(server);
		}
                lstart = backslash;
            }

            backslash = inURL.indexOf('?', lstart);
            if (backslash < 0) {
                backslash = inURL.length();
            }

	    String data = inURL.substring(lstart, backslash);
	    // The last dot splits origin from extension, so "/a/b.c" gives "/a/b" and "c", but
	    // "/a.b/c" gives "/a" and "b/c".
	    int pt = data.lastIndexOf('.');
	    if (pt != -1) {
		String strData = data.substring(0, pt);
		String ext = data.substring(pt + 1, data.length());
		enoviaTrace.println("ext: " + ext);
		myspurl.setDataOrigin(strData);
		myspurl.setDataExtension(ext);
	    } else {
		myspurl.setDataOrigin(data);
	    }	 


            enoviaTrace.println("Datas extracted: " + myspurl.getDataOrigin());

            lstart = backslash;

            // True only when a '?' was found; a trailing '?' yields no tokens and so no arguments.
            if (inURL.length() > lstart) {
                Hashtable dicttmp = new Hashtable();
                Vector keys = new Vector();

                String queryString = inURL.substring(lstart+1, inURL.length());
                StringTokenizer st = new StringTokenizer(queryString,"&");
                String s = null;

                // store to parameter list to Dictionary
                while ( st.hasMoreTokens() ) {
                    s = st.nextToken();
                    int x = s.indexOf("=");
                    if(x>0) {
                        // If a key repeats, the later value replaces the earlier one in the table,
                        // but the key is added to the ordered list twice.
                        dicttmp.put(s.substring(0,x), s.substring(x+1));
                        keys.addElement(s.substring(0,x));
                    } else {
                        // A token with no '=' or starting with '=' becomes a key whose value is
                        // this marker.
                        dicttmp.put(s, "PortalURLArgWithNullValue");
                        keys.addElement(s);
                    }
                }
                myspurl.setOrderedArguments(dicttmp,keys);
            }
            enoviaTrace.println("arguments extracted: " + myspurl.getQuery());
        }

        return myspurl;
    }
}
