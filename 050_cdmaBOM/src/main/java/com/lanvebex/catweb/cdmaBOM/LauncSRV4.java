/*
 * Constructing this model launches an external server through the inherited launchServer using the
 * command name runServerCATIA, then connects to the returned marker with the value 150.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;

public class LauncSRV4 extends Model {

    private String markerServerCATIA, shellServerCATIA;

    public LauncSRV4 (String nomMarker, String nomMarqueur) {
        super (nomMarker, nomMarqueur);
		shellServerCATIA = "runServerCATIA";
    	CommonSupport.showWaitingCursor();
    	markerServerCATIA=launchServer(shellServerCATIA);
    
        // A null marker skips the connect step; the waiting cursor is hidden on both paths.
        if ( markerServerCATIA == null ) {
            CommonSupport.hideWaitingCursor();
            return ;
        }

    	connectServer(markerServerCATIA,150);
    	CommonSupport.hideWaitingCursor();
	}

}
