/*
 * Starts the remote server through its launch shell and connects to it, recording whether that
 * worked. The constructor shows a waiting cursor while it runs and hides it on both paths. isValid
 * returns true only when the launch returned a marker and connectServer was then called.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;

public class LaunchServerV4 extends    Model 
{
    private String markerServerCATIA;
    private String shellServerCATIA = null;
    private boolean isValid=false;
    public LaunchServerV4(String user, String pass)
    {
            super(user,pass);
	    this.shellServerCATIA = "runServerCATIA";

             
            CommonSupport.showWaitingCursor();
	    this.markerServerCATIA = this.launchServer(this.shellServerCATIA);
	    // shell error
	    if(this.markerServerCATIA == null)
	       { 
                CommonSupport.hideWaitingCursor();
	       return;
	       }
	    this.connectServer(this.markerServerCATIA,2000);
            this.isValid=true;
            CommonSupport.hideWaitingCursor();
       }//Fin LaunchServerV4

       public boolean isValid()
       { 
            return this.isValid;
       }
}
