/*
 * Runs a server's entry method on its own thread inside this JVM. run registers the thread under
 * the server name and invokes the stored Method; if that method throws a CORBA SystemException,
 * run stores it in the LaunchRecord and calls serverReady, so a caller blocked in waitOnServer
 * wakes and rethrows it. forceExit stops the server by interrupting the thread held in the
 * LaunchRecord.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.SystemException;

public class InProcessServer extends ServerThread
    { private Method method;
      private Class serverClass;
      private Object[] objArgs;

      public InProcessServer(Method  method_in,
                             Class   serverClass_in,
                             Object[]  objArgs_in,
                             LaunchRecord launch_in)
	{ super("Thread for In-Process OrbixWeb server "
		  + launch_in.serverName
		  + ", marker " + launch_in.marker,
		launch_in);
          method   = method_in;
          serverClass = serverClass_in;
          objArgs     = objArgs_in;
          launchRecord = launch_in; }

      public void run()
	{ try
            {
            // Register this thread as running the server
            _OrbixWeb.Current().set_server(launchRecord.serverName);
            // Passing the Class object as the receiver works for a static method, because
            // Method.invoke ignores the receiver in that case.
            method.invoke(serverClass,objArgs);
            }
	  catch(InvocationTargetException e)
	    { Throwable theTarget = e.getTargetException();
              if (theTarget instanceof SystemException)
                {
                SystemException sysEx = (SystemException) theTarget;
                // An exception with minor code 0 is replaced by an INITIALIZE with minor code
                // 12258 and COMPLETED_NO.
                if (sysEx.minor == 0)
                    sysEx = new INITIALIZE (
                        ErrorMsgs.getMessage(12258, null),
                        12258,
                        CompletionStatus.COMPLETED_NO);
                launchRecord.setLaunchException(sysEx);
                launchRecord.serverReady();
                }
	      // Any other failure, whether from the server or from invoke, is only logged, so a
	      // waiting caller notices it only when its ready timeout expires.
	      if (_CORBA.Orbix.diagOn())
		_CORBA.Orbix.log("activator: thread running server "
		     + launchRecord.serverName + " threw exception:"
                     + theTarget, false); }
          catch(Exception e)
	    { if (_CORBA.Orbix.diagOn())
		_CORBA.Orbix.log("activator: thread running server "
		     + launchRecord.serverName
		     + " threw exception:" + e, false); }

          removeRecord(); }

      // Force exit of in-process server by interrupting its thread
      public void forceExit()
	{ Thread myThread = launchRecord.getThread();

          // If no thread is recorded, interrupt throws a NullPointerException that is caught and
          // logged; the reference is cleared in either case.
          try
            {
            myThread.interrupt();
            }
	  catch(Exception e)
	    { if (_CORBA.Orbix.diagOn())
	      _CORBA.Orbix.log("force exit of InprocessServer throws exception " + e, false); }
	  launchRecord.setThread(null); } }
