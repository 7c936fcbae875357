package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Principal;
import IE.Gallerel.OrbixWeb.Features.Config;

import org.omg.CORBA.SystemException;

/**
 * <code>LaunchRecord</code> - Object that describes a launched
 * server.
 **/

public class LaunchRecord
    { private boolean      isPersistent;    // If true server will never be shutdown

      /**
       * Values held in launchStatus. A new record starts out DISCONNECTED.
       */
      public static final int CONNECTED    = 0;
      public static final int DISCONNECTED = 1;

      private ServerThread myServerThread = null; // Used when running servers

      public String serverName;    // Name of server
      public String marker;        // Unique identifier
      public String code;          // Unique identifier for compiler generated names
      public String comms;         // Type of communications
      public int    orbix_port;     // Orbix port number to which server is bound
      public int    iiop_port;     // IIOP port number to which server is bound
      public int    pid;           // The process id associated with this server
      public Principal user_name;  // Account under which implementation will run
      public  int    launchStatus;

      // Exception that is passed back to caller if the server launch fails.
      private SystemException launchException = null;

      // Set by serverReady() and consumed by waitOnServer()
      private boolean server_is_ready;

    public LaunchRecord(String name,
                        String mark,
                        String cd,
                        String isCom,
                        int    iorPort,
                        int    iiorPort,
                        int    launchServerPid,
                        String  user)
       { serverName  = name;
         marker    = mark;
         code        = cd;
         comms       = isCom;
         orbix_port   = iorPort;
         iiop_port = iiorPort;
         pid         = launchServerPid;
         // A null user leaves user_name null.
         if (user != null)
             user_name = new Principal(user);
         else
             user_name = null;             // nobody is running the server
         isPersistent    = false;
         launchStatus = DISCONNECTED;
         launchException = null;
         server_is_ready = false;
         }

    // setLaunchException() records an exception that occurred during
    // launching a server.
    public synchronized void setLaunchException(SystemException e)
        { launchException = e; }

    // Return the value of launchException
    public synchronized SystemException getLaunchException()
        { return launchException; }

    public String getServerName()
        { return serverName; }

    /**
     * Neither setThread nor getThread is synchronized, unlike the status accessors below.
     */
    public void setThread(ServerThread st)
        { myServerThread = st; }

    // getThread() is used to obtain the thread running a ServerThread
    public ServerThread getThread()
        { return myServerThread; }

    public synchronized void connect()
        { launchStatus = CONNECTED; }

    public synchronized void disconnect()
        { launchStatus = DISCONNECTED; }

    public synchronized boolean isConnected()
        { if ( launchStatus == CONNECTED )
		return true;
          else
		return false; }

    public synchronized boolean isDisconnected()
        { if ( launchStatus == DISCONNECTED )
		return true;
          else
		return false; }

    public synchronized void setPersistent(boolean state)
        { isPersistent = state; }

    public synchronized boolean isPersistent()
        { return isPersistent; }

    // Waits while the server is disconnected and has no launchException,
    // until the configured timeout expires.
    public synchronized void waitOnServer()
         throws SystemException
        { int timeout_ms = 0;
          long startTime = System.currentTimeMillis();
          boolean timeoutOccurred = false;

          // Throws NumberFormatException if the setting is missing or is not an integer.
          timeout_ms = (Integer.valueOf(Config.getConfigItem("IT_IMPL_IS_READY_TIMEOUT"))).intValue();
          // Loops until the server connects, a launch exception is recorded, or the timeout passes
          // since the start. A serverReady call made before the wait is not lost.
          do
              { try
                    { if (!server_is_ready)
                        wait(timeout_ms); // Wait on the server to start
                    // Consumes the ready signal so that the next wake-up needs a new serverReady
                    // call.
                    server_is_ready = false;
                    }
                catch (InterruptedException e)
                    { break; }
                // The elapsed time is measured from the start, so the total wait does not grow
                // across spurious wake-ups.
                timeoutOccurred = (System.currentTimeMillis()-startTime) >= timeout_ms; }
          while ((getLaunchException()==null) &&
                 isDisconnected() &&
                 (!timeoutOccurred));

          if (timeoutOccurred)
            { // Then a timeout has occurred
              // A timeout is reported before any recorded launch exception.
              DJException.throw_BAD_OPERATION_Exception(12801,null); }
          // If the launch failed, throw its exception
          if (getLaunchException() != null)
            { throw getLaunchException(); } }

    // Set the server_is_ready value and notify any thread
    // that may be blocked on waitOnServer()
    public synchronized void serverReady()
        { server_is_ready = true;
          // Wakes every waiter, and each one rechecks the loop condition.
          notifyAll(); }

    /*************************************************************************
     ************************          DESTROY       *************************
     *************************************************************************
     * Forcibly stops the thread running the server, if any.
     *************************************************************************/
    public void destroy()
        { if (myServerThread != null)
            { myServerThread.forceExit();
              myServerThread = null; } } }
