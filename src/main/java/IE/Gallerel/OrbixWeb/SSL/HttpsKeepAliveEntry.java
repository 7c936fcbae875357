/*
 * Extends HttpKeepAliveEntry for HTTPS, but each overridden operation, including toString, throws
 * NO_IMPLEMENT; only construction returns normally.
 */
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.HttpKeepAliveCache;
import IE.Gallerel.OrbixWeb.CORBA.HttpKeepAliveEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.omg.CORBA.NO_IMPLEMENT;

public class HttpsKeepAliveEntry extends HttpKeepAliveEntry
{
    public HttpsKeepAliveEntry(HttpKeepAliveCache httpkeepalivecache, String s, String s1, int i)
    {
        // Construction does no HTTPS-specific work; the arguments go unchanged to
        // HttpKeepAliveEntry.
        super(httpkeepalivecache, s, s1, i);
    }

    protected synchronized void connect()
        throws IOException
    {

        throw new NO_IMPLEMENT();
    }

    protected void close()
        throws IOException
    {

        throw new NO_IMPLEMENT();
    }

    protected OutputStream getOutputStream()
        throws IOException
    {
        throw new NO_IMPLEMENT();
    }

    protected InputStream getInputStream()
        throws IOException
    {

        throw new NO_IMPLEMENT();
    }

    public String toString()
    {

        throw new NO_IMPLEMENT();
    }
}
