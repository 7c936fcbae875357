/*
 * Watches one client connection to an automatic persistent server on its own thread, and can force
 * that server to stop. run blocks on the connection's monitor until the connection is no longer
 * open, then removes the launch record. forceExit writes a prebuilt message directly onto the
 * channel when one is open, then sends a deferred request for the same operation through a
 * BaseObject keyed to the connection, and finally removes and closes the connection under the
 * ORB's connection table lock.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb._CORBA;

public class PersistentServer extends ServerThread
{

private ClientConnection conn;
private BaseObject server;

/*
 * Defines an _IT_TIME_TO_DIE fixed message for Automatic Persistent servers.
 */

private static final byte[] fixed_time_to_die =
{
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x4c,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x2,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x5c,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x3a,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x1,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x1,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0xc,
(byte) 0x43,
(byte) 0x4f,
(byte) 0x52,
(byte) 0x42,
(byte) 0x41,
(byte) 0x5f,
(byte) 0x4f,
(byte) 0x62,
(byte) 0x6a,
(byte) 0x65,
(byte) 0x63,
(byte) 0x74,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0xf,
(byte) 0x5f,
(byte) 0x49,
(byte) 0x54,
(byte) 0x5f,
(byte) 0x54,
(byte) 0x49,
(byte) 0x4D,
(byte) 0x45,
(byte) 0x5f,
(byte) 0x54,
(byte) 0x4f,
(byte) 0x5f,
(byte) 0x44,
(byte) 0x49,
(byte) 0x45,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x0,
(byte) 0x1}
;

public PersistentServer(ClientConnection conn,LaunchRecord launchRecord)
{
super("Thread for Automatic OrbixWeb server "+launchRecord.serverName+", marker "+launchRecord.marker,launchRecord);
this.launchRecord=launchRecord;
this.conn=conn;
server=new BaseObject(":\\localhost:server:::IR:CORBA_Object",_CORBA.Orbix);
// The object takes the connection's key, so requests made on it carry that key.
server._set_key(this.conn.key);
}

@Override
public void run()
{
synchronized(conn) {
    // is_open is rechecked after every wake and interrupts are swallowed, so only a closed
    // connection ends the wait.
    while(conn.is_open==true) {
        try {
            conn.wait();
        } catch (InterruptedException e) {}
    }
}
removeRecord();
}

@Override
public void forceExit()
{
if(server._hasValidOpenChannel())
{
    try
    {
        conn.sendBuffer(fixed_time_to_die,0,fixed_time_to_die.length);
    }

    catch(Exception e )
    {
        if (server._orb().diagOn()) 
        {
            server._orb().log("Exception killing persistent server - " + e, true);
        }
    }
}

// The request is sent even after the direct write; a failure of either is only logged, and only
// when diagnostics are on.
Request killRequest = (Request ) server.request(server,"_IT_TIME_TO_DIE");

try
{
    //send the _IT_TIME_TO_DIE request
    killRequest.send_deferred();
}
catch (Exception e)
{
    if (server._orb().diagOn()) 
    {
        server._orb().log("Exception killing persistent server process- " + e,
                          true);
    }
}


// Removal and close happen under the connection table lock, so they do not interleave with other
// code that locks that table.
synchronized (server._orb().connect_table())
{
    String last = new String("forced exit of persistent server; " +
                             "removing conn table entry: " +
                             conn);
    conn.remove_and_close (true, last);
}
}

}
