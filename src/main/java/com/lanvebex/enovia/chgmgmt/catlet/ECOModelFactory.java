/*
 * Creates the ECO model when a user logs on. The constructor subscribes the factory to logon
 * events on the global hookup. Each logon then builds an ECOModel for the reported client and
 * host, using the marker server given by a StartingModel, and records marker, host and client ID.
 * All public fields stay null until the first logon, and each later logon replaces them.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

class ECOModelFactory implements LogonListener
{

    //
    // Model associated to the application mode
    //
    public ECOModel ecoModel = null;
    /**
     * Marker server of the last logon; it is also the DCS passed to the model.
     */
    public String marker = null;
    public String host = null;
    public String clientID =null;
	
    //
    // constructor
    //
    public ECOModelFactory()
    {
		
        //
        // Listen to user logon.
        //
        Hookup.getGlobalHookup().subscribe(this,
                                           "com.lanvebex.catweb.base.event.LogonListener");
    }

    /**
     * Runs on each logon event delivered through the subscription made in the constructor.
     */
    public void logonPerformed(LogonEvent logonEvent)
    {
		
        // Called for its effect only; the returned user is discarded.
        ENOVTypesManager.getCurrentUser();
		
        String logonClientID = logonEvent.getClientID();
        String logonServerHost = logonEvent.getServerHost();
        
        //
        // Initialize Environment
        StartingModel startingModel = new StartingModel(logonClientID, logonServerHost);
        // The StartingModel supplies the marker server used as the model's DCS.
        String  firstDCS = startingModel.getMarkerServer();
        //
        // Creating the model.
        //
	ecoModel = new ECOModel(logonClientID, logonServerHost, firstDCS, true);
	if( ecoModel  == null){
	   System.out.println("############ ecoModel is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!*********");
	}
	// Recorded after the model is built, so these fields always describe the session of the
	// current ecoModel.
	this.marker = firstDCS;
	this.host = logonServerHost;
	this.clientID = logonClientID;
    }
	
}
