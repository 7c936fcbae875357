/*
 * Launches an external application from a shell command on its own thread, shows a progress
 * monitor counting down for up to TIMEOUT seconds, and waits for that application to announce
 * itself through a PlugInEvent. A Swing timer ticks once a second and polls _connected, which
 * plugInPerformed sets when the event names the expected application; it then sends any pending
 * message and unregisters itself. The static _isLaunchingAppli flag lets one launch run at a time
 * across all instances: run sets it, and a connection, a timeout or cancel, or a failed exec
 * clears it.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.editor.ProcessWatcher;
import com.lanvebex.vpm.msgformat.VpmMsgManager;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Timer;

public class VpmPlugStarter 
    extends     Thread 
    implements  PlugInEventListener {
	
	protected boolean	 _connected = false;
	protected String     _sLaunchAppli;
	protected String     _sIdentification;
	protected String     _shell;
	protected VpmMsgManager	_message;

    private Process appliProcess;
    private ProgressMonitor progressMonitor;
	private javax.swing.Timer timer;

    protected String CatVpmApplicationFailure  =
       EditorLanguage.getWidgetsString("VPMInteropApplicationFailure.ErrMessage");

    protected String CatVpmStartingAppli  =
       EditorLanguage.getWidgetsString("VPMInteropStartAppli.InfoMessage");

    protected String CatVpmTimeout  =
       EditorLanguage.getWidgetsString("VPMInteropTimeout.InfoMessage");

    protected String CatVpmSeconds  =
       EditorLanguage.getWidgetsString("VPMInteropSeconds.InfoMessage");


    /**
     * Both the progress maximum and the number of one-second ticks allowed before giving up.
     */
    private static final int TIMEOUT = 200;
	/** Flag to indicate that a launch appli is ongoing
	*/
	protected static int  _isLaunchingAppli = 0;

	protected static Trace VpmPlugStarterTrace = 
						     Trace.getInstance("Interoperability");


	/**
	 * message may be null, in which case nothing is sent once the application answers.
	 */
	public VpmPlugStarter(String shell, String LaunchAppli, String Identification, VpmMsgManager message) {
		
		_shell = shell;
		_sLaunchAppli = LaunchAppli;
		_sIdentification = Identification;
		_message = message;

		VpmPlugStarterTrace.println("--> VpmPlugStarter");
    	VpmPlugStarterTrace.println("    shell = "+ shell);
		VpmPlugStarterTrace.println("    ApplicationName = " + LaunchAppli );
    	VpmPlugStarterTrace.println("    Identification = "  + Identification);
    }

	public void run() {

		VpmPlugStarterTrace.println("--> VpmPlugStarter run " + _isLaunchingAppli);
		
		// A starter whose run begins while another launch is ongoing does nothing and ends at
		// once.
		if (_isLaunchingAppli ==0) {
			_isLaunchingAppli =1;

            progressMonitor = new ProgressMonitor(
                                    CatVpmStartingAppli+_shell,
                                    "", 0, TIMEOUT);
            // Each one-second tick advances the progress by one step, so progress tracks elapsed
            // seconds.
            timer = new javax.swing.Timer(1000, new TimerListener());
            
            progressMonitor.setProgress(0);
            timer.start();
        
            // The process is started inside the StartAppli constructor, on the worker rather than
            // on this thread.
            NewSwingWorker LaunchAppli = new NewSwingWorker("Launch - " + _shell) {
                public Object construct() {
                    return new StartAppli();
                    }
            };
            LaunchAppli.startWorker();
             
            // Keeps this thread alive, checking every two seconds, until the timer is stopped by a
            // connection, a timeout, a cancel or a failed exec.
            while (timer.isRunning()) {
                try {
                    sleep(2000);
            	} catch (Exception e) {}
            }
		}
        VpmPlugStarterTrace.println("<-- VpmPlugStarter end ");
	}

    class TimerListener implements ActionListener {
        /**
         * Counts ticks from 1; it is incremented after every tick, whichever branch runs.
         */
        public int count = 1;
        
        public void actionPerformed(ActionEvent evt) {
            // Example: at count 1 the note shows 199 seconds left, at count 200 it shows 0, and at
            // count 201, or as soon as the user cancels, the else branch gives up.
            if (!progressMonitor.isCanceled() && count <= TIMEOUT) {
                // On success the monitor closes and the timer stops, but the launched process is
                // left running.
                if (_connected) {
                    progressMonitor.close();
                    Toolkit.getDefaultToolkit().beep();
                    timer.stop();
                } else {
                    progressMonitor.setProgress(count);
                    String message =
                        new String(CatVpmTimeout + " " +
                                    (TIMEOUT - count) +
                                    " " + CatVpmSeconds);
                    progressMonitor.setNote(message);
                }
            } else {
	            // Clearing the shared flag allows the next launch to proceed.
	            _isLaunchingAppli = 0;
                
                progressMonitor.close();
                Toolkit.getDefaultToolkit().beep();
                timer.stop();
                appliProcess.destroy();
            }
            count++;
        }
    }

    public class StartAppli {

        public StartAppli() {

            try {
                VpmPlugStarterTrace.println("--> Launching " + _shell);    
				// Runtime.exec(String) splits the command on whitespace; ProcessWatcher receives
				// the new process.
				appliProcess = Runtime.getRuntime().exec(_shell);
				new ProcessWatcher(_shell,appliProcess);

        	} catch (IOException ioe) {
				if (progressMonitor != null) {	
					progressMonitor.close();
				}
				if (timer != null) {	
					timer.stop();
				}
				Toolkit.getDefaultToolkit().beep();
				_isLaunchingAppli = 0;
				String CatVpmStartApplication = EditorLanguage.getWidgetsString("VPMInteropStartApplication1.ErrMessage");
				// Fills the error text's arguments with the localized application name and the
				// shell command.
				Object[] Titles = {EditorLanguage.getWidgetsString(_sLaunchAppli), _shell};
        		CommonSupport.sendNonAckMessage(1,
        			MessageFormat.format(CatVpmStartApplication,Titles));
            }
        }

	}


	/** Method called by the eventLauncher.
	  * Determines the application that had answered and
	  * process the action corresponding to that application. 
	  * 
	  */
	public void plugInPerformed(PlugInEvent anEvent) {
		VpmPlugStarterTrace.println("--> plugInPerformed");
		String ApplicationAnwsered = anEvent.getApplicationName();

		VpmPlugStarterTrace.println("   the application " + ApplicationAnwsered + " has answered");

		// Events from any other application are ignored, and this starter stays registered for
		// later events.
		if (_sLaunchAppli.compareTo(ApplicationAnwsered) ==0) {
			_connected = true;
			_isLaunchingAppli = 0;

			// we have a message to send	
			if (_message != null) {
				VpmPlugCommunication.connect().send(_sLaunchAppli,_sIdentification,_message);
			} else {
				VpmPlugStarterTrace.println("   No message to send ");
			}

			// Unregistering stops later IsConnected events from reaching this starter once it has
			// connected.
			VpmPlugCommunication.getConnection().getReceiver().removePlugInEventListener(this);
		}
	}
}
