/*
 * Model whose constructor launches the local server through the runServerCATIA script and connects
 * to it while the waiting cursor is shown. If the launch returns no marker, the cursor is hidden
 * and the constructor stops without connecting.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;

public class LauncSRV4 extends Model
   {

    private String markerServerCATIA,shellServerCATIA=null;

    public LauncSRV4(String idServer,String _login)
		{
		super(idServer,_login);

		// Launches the local CATIA server and connects to it

		shellServerCATIA = "runServerCATIA";

		CommonSupport.showWaitingCursor();

        markerServerCATIA =launchServer(shellServerCATIA);

		if(markerServerCATIA ==null)
			{
			CommonSupport.hideWaitingCursor();
			return;
			}

		connectServer(markerServerCATIA,150);

		CommonSupport.hideWaitingCursor();
		}
   }
