package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.portalnative.plnloadlib.LoadLibrary;

/**
* ServerTracesSniffer is a standalone class dedicated to repatriating
* the server trace file locally.
*/
public class ServerTracesSniffer {

    /**
     * Creates a new ServerTracesSniffer
     */
    public ServerTracesSniffer() {
        super();
    	// Load Local Library
		
		LoadLibrary.loadLibrary("PLNnativeJNI");		
		// force server trace file to get repatriated locally
		CorbaServer.repatriateServerTraceFile();
    }
    
	/**
	 * Main Method
	 */
    public static void main(String[] args)
    {
		new ServerTracesSniffer();
    }	
}
