/*
 * A watchdog: start launches a background thread that waits up to 120 seconds for a separately
 * assigned thread, then interrupts it whether or not it finished. Call setThreadToManage before
 * start, since run uses that field directly and a null target throws NullPointerException in the
 * timer thread.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSThreadTimer implements Runnable
{
    protected Thread InternalThread= null;
    protected Thread ThreadToManage= null;
    
    public void start ()
    {
        VaultTrace.println("VSThreadTimer::start begin");
        String ThreadToManageName= "VSThreadTimer" + hashCode();
        // Only the first call creates a thread; later calls do nothing unless
        // setInternalThread(null) clears the field.
        if (InternalThread == null)
        {
            InternalThread= new Thread (this, ThreadToManageName);
            InternalThread.start();
        }
        VaultTrace.println("VSThreadTimer::start end.");
    }    
    
    public Thread getInternalThread()
    {
        return InternalThread;
    }
    
    public void setInternalThread(Thread Value)
    {
        InternalThread= Value;
    }
    
    public Thread getThreadToManage()
    {
        return ThreadToManage;
    }
    
    public void setThreadToManage(Thread Value)
    {
        ThreadToManage= Value;
    }
        
    public void run ()
    {
        VaultTrace.println("VSThreadTimer::run begin");
        try {
            // Wait at most two minutes for the managed thread, then interrupt it
            VaultTrace.println("VSThreadTimer: join(120000)");
            ThreadToManage.join(120000L);
            // Interrupting a thread that has already ended has no effect, so this is harmless
            // after a normal finish.
            ThreadToManage.interrupt();
            VaultTrace.println("VSThreadTimer: interrupt done");
        }
        catch (java.lang.InterruptedException Exception)
        {
            // If the timer thread itself is interrupted, the wait ends early and the managed
            // thread is never interrupted.
            System.err.println( "VSThreadTimer: InterruptedException: " + Exception.getMessage());
        }
        VaultTrace.println("VSThreadTimer::run end.");        
    }
};
