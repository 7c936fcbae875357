package com.lanvebex.PPRJCommandVPM.command;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionControllerSessionIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUUID;

//
/**
 *  Controller that returns the action to be launched when user has selected a VPM command;
 *  the selection and source are stored in the session under a generated UUID.
 */
public class VPMCommandController implements ActionControllerSessionIF
{
  static CATTrace _trace = CATTrace.getTrace("VPMSearchInPSN");
  public VPMCommandController(){_trace.println ( " VPMCommandController 'tor" );}
  
  public ActionCtrlIF getActionController(CATSession iSession, String iSourceId, String iActionID, PortalUID[] iWorkObjects)
  {
    _trace.println(" VPMCommandController.getActionController()") ;
    _trace.println ( "\t iSourceID = " + iSourceId ) ;
    _trace.println ( "\t iActionID = " + iActionID ) ;
    
    // A fresh UUID per request keeps the session keys of concurrent commands apart.
    String uuid = new CATUUID().toString();
    _trace.println ( "\t uuid = " + uuid ) ;
    
    // The selection and source go into volatile properties whose keys share this UUID, so the
    // launched action can read both back using the "UUID=" parameter.
    iSession.setVolatileProperty("VPMSelection_"+uuid, iWorkObjects);
    iSession.setVolatileProperty("VPMSource_"+uuid, iSourceId);
    
    String[] parameters = {"UUID="+uuid};

    return ( new ActionCtrl ( iActionID,2,0,null,parameters) );
  }
}
