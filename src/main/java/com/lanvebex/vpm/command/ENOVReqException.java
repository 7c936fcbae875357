package com.lanvebex.vpm.command;

/** 
 * Exception for Request Commands 
 */                  
public class ENOVReqException extends Exception {
    
	/** Build 
     */             
	public ENOVReqException () {super () ;} // ENOVReqException
	
    /** Build with a message
	 * @param message 
     */
	public ENOVReqException (String message) {super (message) ;} // ENOVReqException
	
    } // class ENOVReqException
