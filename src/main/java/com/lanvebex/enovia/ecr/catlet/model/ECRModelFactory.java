/*
 * Builds an ECRModel on each logon event from the global hookup and stores that logon's marker,
 * host and client ID in public fields, which ECRStaticModel reads.
 */
package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

class ECRModelFactory  implements LogonListener
{
	  public ECRModel ecrModel =  null;
	  public String   marker   =  null;
	  public String   host     =  null;
	  public String   clientID =  null;


	  public ECRModelFactory()
	  {
	    Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
	  }

	  public void logonPerformed(LogonEvent event)
	  {
	    ENOVTypesManager.getCurrentUser();
	    String clientID1 = event.getClientID();
	    String host1 = event.getServerHost();
	    StartingModel startingModel = new StartingModel(clientID1,host1);
	    String marker1 = startingModel.getMarkerServer();
	    ecrModel  = new ECRModel(clientID1,host1);
	    if (ecrModel == null){
	    	System .out.println("############ ecrModel is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!*********");
	    }


	    // These are assigned only after both constructors succeed, so if either throws, the fields
	    // keep the previous logon's values.
	    marker = marker1;
	    host = host1;
	    clientID = clientID1;
	  }
}
