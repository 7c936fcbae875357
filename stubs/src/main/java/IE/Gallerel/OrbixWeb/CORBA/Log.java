/*
 * Stands in for the diagnostics log of the OrbixWeb runtime (what ORB.log() returns), which the
 * tree writes to but does not hold. Entries go to standard output, each led by the kind of source
 * that wrote it; a follow-on line of the same entry is indented.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.Stringable;

public class Log
{
    private synchronized void write(String source, String message, boolean follow)
    {
        if (follow)
            System.out.println("    " + message);
        else
            System.out.println("[" + source + "] " + message);
    }

    private static String name(Object o)
    {
        if (o instanceof Stringable)
            return ((Stringable) o).toShortString();
        return String.valueOf(o);
    }

    public void orbEntry(ORB orb, String message, boolean follow)
    {
        write("ORB " + orb.myServer(), message, follow);
    }

    public void loEntry(ORB orb, String message)
    {
        write(orb.myServer(), message, false);
    }

    public void hiEntry(ORB orb, String message)
    {
        write(orb.myServer(), message, false);
    }

    /** An entry at the given level; it is written when the ORB's level has those bits. */
    public void entry(ORB orb, int level, int orbLevel, Object source, String message, boolean follow)
    {
        if ((level & orbLevel) != 0)
            write(name(source), message, follow);
    }

    /** An entry written by a connection class that has no ORB at hand. */
    public void entry(String message, boolean follow)
    {
        write("Connection", message, follow);
    }

    public void boaEntry(BOAImpl boa, String message, boolean follow)
    {
        write(name(boa), message, follow);
    }

    public void proxyEntry(BaseObject proxy, String message, boolean follow)
    {
        write("Proxy " + name(proxy), message, follow);
    }

    public void requestEntry(Request request, String message, boolean follow)
    {
        write(name(request), message, follow);
    }

    public void connectionEntry(ClientConnection conn, String message, boolean follow)
    {
        write(name(conn), message, follow);
    }

    public void sslEntry(ORB orb, String message, boolean follow)
    {
        write("SSL " + orb.myServer(), message, follow);
    }

    public void dumpBuffer(ClientConnection conn, String line)
    {
        System.out.println(line);
    }
}
