/*
 * A security manager that blocks only process exit. Every other check it overrides is empty, and
 * checkTopLevelWindow returns true, so those operations go ahead without a permission check. Exit
 * is controlled by a flag: checkExit throws until allowExit is called, and disAllowExit turns the
 * flag off again. DJGuiConsole.die sets the flag just before calling System.exit.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;

import java.io.FileDescriptor;
import java.net.InetAddress;

/**
 * This is a security manager specific to Activator.
 */
public class DJSecurityManager extends SecurityManager
{
    /**
     * Starts false, so any System.exit before allowExit is refused.
     */
    private boolean allowExit = false;

    // Exit is refused unless allowExit has been called
    public void allowExit()
    {
	allowExit = true;
    }

    public void disAllowExit()
    {
	allowExit = false;
    }

    // Throw an exception if exit has not been allowed
    public void checkExit(int exitVal) throws SecurityException
    {
	// The message comes from the catalogue under EXIT_SECURITY_VIOLATION, and the
	// SecurityException propagates out of System.exit to its caller, so the process does not exit.
	if (allowExit == false)
	{
	    String msg = ErrorMsgs.getMessage(
				DJErrorMessages.EXIT_SECURITY_VIOLATION,
				null
			        );
    	    throw new SecurityException(msg);
	}
    }

    /**
     * An empty override, so thread modification is permitted without any check; the remaining
     * empty overrides below act the same way for their operations.
     */
    public void checkAccess(Thread g)
    {
    }

    public void checkAccept(String host, int port) 
    {
    }

    public void checkAccess(ThreadGroup g) 
    {
    }

    public void checkConnect(String host, int port, Object context) 
    {
    }

    public void checkConnect(String host, int port) 
    {
    }

    public void checkCreateClassLoader() 
    {
    }

    public void checkDelete(String file) 
    {
    }

    public void checkExec(String cmd) 
    {
    }

    public void checkLink(String lib) 
    {
    }

    public void checkListen(int port) 
    {
    }

    public void checkMemberAccess(Class clazz, int which) 
			throws SecurityException
    {
    }

    public void checkMulticast(InetAddress maddr) 
	    throws SecurityException
    {
    }

    public void checkMulticast(InetAddress maddr, byte ttl) 
	    throws SecurityException
    {
    }

    public void checkPackageAccess(String pkg) 
    {
    }

    public void checkPackageDefinition(String pkg) 
    {
    }

    public void checkPrintJobAccess() 
    {
    }

    public void checkPropertiesAccess() 
    {
    }

    public void checkPropertyAccess(String key) 
    {
    }

    public void checkRead(FileDescriptor fd) 
    {
    }

    public void checkRead(String file)  
    {
    }

    public void checkRead(String file, Object context)  
    {
    }
    
    public void checkSecurityAccess(String target)
    {
    }
    
    public void checkSetFactory()
    {
    }
    
    /**
     * Returning true lets every top-level window, DJGuiConsole included, be shown without a
     * warning banner.
     */
    public boolean checkTopLevelWindow(Object window)
    {
	return true;
    }

    public void checkWrite(FileDescriptor fd) 
    {
    }

    public void checkWrite(String file) 
    {
    }
    
    public void checkSystemClipboardAccess()
    {
    }
    
    public void checkAwtEventQueueAccess()
    {
    }
    
}
