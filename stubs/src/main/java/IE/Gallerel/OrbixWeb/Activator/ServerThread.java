/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.ServerThread of the OrbixWeb daemon, which the tree
 * extends (AutomaticServer, InProcessServer, PersistentServer) but does not hold: the thread that
 * runs or watches one launched server. When the server is gone its launch record leaves the
 * daemon's launch table.
 */
package IE.Gallerel.OrbixWeb.Activator;

public abstract class ServerThread extends Thread
{
    protected LaunchRecord launchRecord;

    public ServerThread(String name, LaunchRecord record)
    {
        super(name);
        launchRecord = record;
        setDaemon(true);
    }

    /** Stops the server this thread runs or watches. */
    public void forceExit()
    {
        interrupt();
    }

    /** Takes the server's record out of the launch table and marks it disconnected. */
    protected void removeRecord()
    {
        LaunchTable table = DefImplFinder.getLaunchTable();
        synchronized (table) {
            java.util.Enumeration keys = table.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (table.get(key) == launchRecord)
                    table.remove(key);
            }
        }
        launchRecord.disconnect();
    }
}
