package com.lanvebex.vpm;

import com.lanvebex.vpm.httpsrv.BasicHttpServer;
import com.lanvebex.vpm.req.ConnRequest;
import com.lanvebex.vpm.req.DefaultRequest;
import com.lanvebex.vpm.req.PingRequest;
import com.lanvebex.vpm.req.StopRequest;
import com.lanvebex.vpm.utils.MessageLogger;

public class VPMLightAccessHttpServer extends BasicHttpServer implements VPMLightAccessRequestHelper
{
    // High level Services access to whatever is done in this app
    VPMLightAccessServices	vlaServices;

	// High level Access to whatever is done in this app
    VPMLightAccessDialog	vlaDialog;

	// Construction
	public VPMLightAccessHttpServer(VPMLightAccessServices vlaServices, VPMLightAccessDialog vlaDialog, MessageLogger logger, int port, int backLog, String path) throws RuntimeException {
		
		// The base server is set up before the fields are assigned; registered requests get this
		// object and reach the services only once a request arrives.
		super(logger, port, backLog, path);
		
		this.vlaServices = vlaServices;
		this.vlaDialog = vlaDialog;
		
		// Records the requests we might receive 
		register("/", new DefaultRequest());
		// Each path gets its own handler; "/" catches whatever matches no more specific path.
		register("/ping", new PingRequest(this));
		register("/conn", new ConnRequest(this));
		register("/stop", new StopRequest(this));
	}
	
	public int pingVPM() {

		// Only true from the services gives SUCCESS; anything else gives FAILURE, never
		// NOT_LOGGED_IN.
		return (vlaServices.pingVPM()) ? SUCCESS : FAILURE;
	}
	
	public int startVPM() {
		
		vlaServices.connectServerVPM();
		
		// SUCCESS is returned whatever the connection attempt gave.
		return SUCCESS;
	}
	
	public int shutdown() {
		
		// Shutting down here only logs the dialog out and always reports SUCCESS.
		vlaDialog.logout();
		
		return SUCCESS;
	}

}
