/*
 * Daemon thread that checks a process once a second until the process exits or halt is called.
 * When the process has exited, it passes the exit value to an optional crash listener. If useFlag
 * is nonzero, it also ends the whole JVM with that same exit value. A halt takes effect only at
 * the next check.
 */
package com.lanvebex.enovwebviewer;

public class ENOVWebAppletSafeThread extends Thread {
	private Process processToMonitor = null;
	private boolean halted = false;
    private int useFlag;
	private ENOVWebCrashListenerItf customCrashListener = null;

	public ENOVWebAppletSafeThread(Process processToMonitor,int useFlag) {
		setDaemon(true);
		this.processToMonitor = processToMonitor;
        this.useFlag = useFlag;
	}

	public void setCrashListener(ENOVWebCrashListenerItf crashListener) {
		customCrashListener = crashListener;
	}

	public void run() {
        boolean processStopped = false;
		while (halted == false && processStopped == false) {
			try {
                // The flag is set before the check and reset only by IllegalThreadStateException.
                // Any other exception therefore also leaves it true and ends the loop.
                processStopped = true;
                Thread.sleep(1000);
				
                // Throws IllegalThreadStateException while the process is still running
                processToMonitor.exitValue();			
            } catch ( IllegalThreadStateException e ) {
                processStopped = false;
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        
		// The listener and the JVM exit are skipped when the loop ended through halt rather than
		// process exit.
		if (customCrashListener != null && processStopped == true) {
			customCrashListener.onCrash(processToMonitor.exitValue());
		} 

    
        if (useFlag != 0) {
            if (processStopped == true) {
                System.out.println("Sortie en "+ processToMonitor.exitValue());
                Runtime.getRuntime().exit(processToMonitor.exitValue());
            }  
        }
	}

	public void halt() {
		halted = true;
	}
}
