/*
 * Runs an external command on a file once a transfer completes. The constructor stores the command
 * and the file name as a two-element array. completed() passes that array to the shared
 * BrowserServices instance's exec call, and prints any exception instead of passing it on.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;

public class NTOpenTransferCompletedImpl 
implements transferCompletedIF
{
    /**
     * Filled by the constructor: index 0 holds the command and index 1 the file name.
     */
    String[] cmdArray = null;
    //==========
    public NTOpenTransferCompletedImpl(String iFileName,String iCommand)
    {
        cmdArray = new String[2];
        
        // first term is the exe, second term is the file
        cmdArray[0] = iCommand;
        cmdArray[1] = iFileName;
        
    }
    /**
     * Does nothing, so no transfer services are kept.
     */
    public void addTransferServicesIF(transferServicesIF ts){}
    //============
	public void completed()
	{		
	    BrowserServices browserServices = BrowserServices.getBrowserServices();
	    try
	    {
	        browserServices.exec(cmdArray,null);
	    }
	    catch ( Exception ex )
	    {
	        ex.printStackTrace();
	    }
	}

}
