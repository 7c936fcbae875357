/*
 * Watches server connection events and reacts when the server behind the client's starting model
 * crashes or times out. executeExit registers the object as a listener, builds the StartingModel
 * from the client id and server host, publishes the object through getInstance, and may open the
 * memory tracker. serverStarted rebuilds that model and stoppingServer clears it, and both event
 * handlers do nothing while it is null. Each handler matches the event's server id against the
 * model's marker server, then either warns and shuts the application down or, when the
 * cancel-transaction flag is on, restarts the server.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.swing.ProgressDialog;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServer;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.infra.ENOVLoginDialog;
import com.lanvebex.vpm.infra.ENOVOptionPane;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.infra.ServerDirtyStatusHandler;
import com.lanvebex.vpm.memory.MemoryTracker;
import com.lanvebex.vpm.memory.ServerRestartManager;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CheckForServerEventCommandUserExit implements UserExitInterface, ServerConnectionListener {
    /**
     * Set only by executeExit, so getInstance returns null until the exit has run.
     */
    private static CheckForServerEventCommandUserExit _instance = null;

	public static CheckForServerEventCommandUserExit getInstance() {
		return _instance;
	}

    /**
     * Its marker server identifies the server this client depends on. It is null between
     * stoppingServer and serverStarted, which makes both event handlers return early.
     */
    private StartingModel _startModel;

    public void stoppingServer() {
        _startModel = null;
    }

    public void serverStarted() {
    	_startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
    }
    
    /** Registers this object as a server connection listener
     * and opens the memory tracker when requested by parameter.
     **/
    public void executeExit(String pref, Object obj[]) {
        System.out.println("CheckForServerEventCommand:executeExit");
        ServerConnectionServices.addServerConnectionListener(this);
		// The model is built before _instance is published, so a caller reaching the object
		// through getInstance finds a model already set.
		_startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		_instance = this;
        // Checking if the memory tracker should be launched...
        String s = CommonSupport.getParameter("MemoryTracker");
        // MemoryTracker takes precedence over MemoryTracker2, which is checked only when the first
        // parameter is absent or not "true" (case ignored).
        if (s != null && s.equalsIgnoreCase("true")) {
            MemoryTracker.showDialog(1);
        } else {
            s = CommonSupport.getParameter("MemoryTracker2");
            if (s != null && s.equalsIgnoreCase("true")) {
                MemoryTracker.showDialog(2);
            }
        }
    }

    public void serverCrashed(ServerConnectionEvent ev) {
        System.out.println("CheckForServerEventCommandUserExit ::Server Crashed");
        if (_startModel == null)
	    	return;
        String serverID = ev.getServerID();
        String currentModelServerID = _startModel.getMarkerServer();
        // The marker may carry a leading colon, e.g. ":srv1", which is stripped to "srv1" so it
        // can equal the id the event reports.
        if (currentModelServerID.startsWith(":")) {
        	currentModelServerID = currentModelServerID.substring(1);
        }
        System.out.println("...Server Crashed Server ID = " + serverID
                           + " currentModelServerID = " + currentModelServerID);
        // A crash of any other server is ignored.
        boolean bIsCurrentModelServer = serverID.equals(currentModelServerID);
        if (bIsCurrentModelServer) {
            boolean isTransactionActive = ENOVServerFlags.isCancelENOVIATransactionActivated();   
            String title = null, msg = null;
            title = VpmUtilsLanguage.getWidgetsString("server_crashed_warning.title");
            msg = VpmUtilsLanguage.getWidgetsString("server_crashed_warning.message");
            // Without the cancel-transaction flag the user is only warned and the application is
            // shut down. With the flag, the crashed server is terminated and a new one is started.
            if (!isTransactionActive) {
                String oldMsg = VpmUtilsLanguage.getWidgetsString("server_crashed_warning.message_old");
                String ok = VpmUtilsLanguage.getWidgetsString("OK.label");
                String options[] = { ok};
                System.out.println("...Server Crashed Title = " + title + " Message = " + msg);
                int option = JOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
			      	     oldMsg,
			      	     title,
			      	     JOptionPane.DEFAULT_OPTION,
			      	     JOptionPane.WARNING_MESSAGE,
			      	     null,
			      	     options,
			      	     options[0]);
                // The dialog offers one button, so its result is either index 0 or a closed
                // window, and both stop the application.
                boolean isClosingCATlet = (option == 0
										   || option == JOptionPane.CLOSED_OPTION);
    	    	if (isClosingCATlet) {
        	        // The link between the server and the client is broken...
    		       	ApplicationController.getInstance().stop();
	       			ApplicationController.getInstance().cleanup();
    	    	}
			} else {
				// The crashed server object is terminated only if one is still registered under
				// that id.
				CorbaServer server  = CorbaServer.get(serverID);
				if (server != null) {
					server.terminate();
				}
				try {
				    // Pauses this listener's thread for three seconds after termination, before
				    // the restart is queued.
				    Thread.currentThread().sleep(3000);						
				} catch(Exception e) {				
				}
				
			// The restart, the warning and the closing of all CATlets are queued to run on the
			// Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {													
				 String title = null, msg = null, ok = null;
           msg = VpmUtilsLanguage.getWidgetsString("server_crashed_warning.message");
           ok = VpmUtilsLanguage.getWidgetsString("OK.label");
           String options[] = { ok};
           title = VpmUtilsLanguage.getWidgetsString("server_crashed_warning.title");
           CommonSupport.showWaitingCursor();
           // The waiting cursor covers only the restart call. The warning appears after the new
           // server has been started, and every CATlet is closed once it is dismissed.
           ServerRestartManager.getInstance().StartServer(null);
           CommonSupport.hideWaitingCursor();
           JOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
			                              msg,
			                              title,
			                              JOptionPane.DEFAULT_OPTION,
			                              JOptionPane.WARNING_MESSAGE,
			                              null,
			                              options,
			                              options[0]);
           ENOVServerCommandManager.CloseAllCATlets();
				}	
			});	
			}
        }
    }
    
    
    
    /**
     * Uses the same server-id match as serverCrashed, but with the flag on it offers a login-based
     * reconnect instead of an automatic restart.
     */
    public void serverTimeout(ServerConnectionEvent ev) {
        System.out.println("CheckForServerEventCommandUserExit ::Server Timeout");
        if (_startModel == null)
	    	return;
        String serverID = ev.getServerID();
        String currentModelServerID = _startModel.getMarkerServer();
        if (currentModelServerID.startsWith(":")) {
        	currentModelServerID = currentModelServerID.substring(1);
        }
        System.out.println("...Server Timeout Server ID = " + serverID
                           + " currentModelServerID = " + currentModelServerID);
        boolean bIsCurrentModelServer = serverID.equals(currentModelServerID);
        if (bIsCurrentModelServer) {
            boolean isTransactionActive = ENOVServerFlags.isCancelENOVIATransactionActivated();
            String title, msg, ok = null;
            title = VpmUtilsLanguage.getWidgetsString("server_timeout.title");
            // With the flag on, the user may confirm a reconnect. OK opens a login dialog, and the
            // server is restarted only if the password is accepted.
            if (isTransactionActive) {					
				
				 int option = ENOVOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),
	                    VpmUtilsLanguage.getWidgetsString("server_timeout.message.confirm"),
	                    title,
	                    JOptionPane.OK_CANCEL_OPTION);
	                
	                
	                if(option == JOptionPane.OK_OPTION) 
	                {
	                	 ENOVLoginDialog login = new ENOVLoginDialog(1);
	                	 login.setVisible(true);
	                	 if (login.isPasswordOk()) {
	                         // Dirtiness is captured before the restart and decides afterwards
	                         // whether all CATlets are closed.
	                         final boolean dirtyServer = ServerDirtyStatusHandler.isServerDirty();
	                         msg = VpmUtilsLanguage.getWidgetsString("server_timeout.message.waiting");
	                         ProgressDialog d = new ProgressDialog(title, msg);
	                         d.Show();
	                         ServerRestartManager.getInstance().StartServer(null);
	                         d.Hide();
	                         if(dirtyServer)
	                         ENOVServerCommandManager.CloseAllCATlets();
	                         // Returning here skips the shutdown at the end, so the application
	                         // keeps running after a successful reconnect.
	                         return;
	                	 }
	                	 
	                }
				
			} else {
                // This message is shown only when the flag is off. Cancelling the confirmation or
                // failing the login also falls through to the shutdown after this branch.
                msg = VpmUtilsLanguage.getWidgetsString("server_timeout.message_old");
                ok = VpmUtilsLanguage.getWidgetsString("OK.label");
                String options[] = { ok};
                System.out.println("...Server Timeout Title = " + title + " Message = " + msg);
                JOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
			      	      msg,
			      	      title,
			      	      JOptionPane.DEFAULT_OPTION,
			      	      JOptionPane.WARNING_MESSAGE,
			      	      null,
			      	      options,
			      	      options[0]);
            }
            // The link between the server and the client is broken...
    		ApplicationController.getInstance().stop();
            ApplicationController.getInstance().cleanup();
        }
    }
}
