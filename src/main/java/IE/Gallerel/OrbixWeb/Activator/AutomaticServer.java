/*
 * Watches a server launched as an external process. The thread blocks until the process exits,
 * even if the wait throws, and then removes the server's launch record. forceExit kills the
 * process, which ends that wait.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

public class AutomaticServer extends ServerThread
{
    private Process serverProc;


    public AutomaticServer(Process serverProc, LaunchRecord launchRecord)
    {
        super("Thread for Automatic OrbixWeb server " + launchRecord.serverName
        		+ ", marker " + launchRecord.marker, launchRecord);

        // Links the launch record to this watcher thread.
        this.launchRecord.setThread(this);
        this.serverProc = serverProc;
    }


    public void run()
    {
	try {
	    serverProc.waitFor();
	} catch (Exception e) {
            if(_CORBA.Orbix.diagOn())
        	_CORBA.Orbix.log("exception waiting for server " 
        		+ launchRecord.serverName 
        		+ " to launch: " + e, false);
	}

	removeRecord();
    }

    public void forceExit()
    {
    	serverProc.destroy();
    }
}
