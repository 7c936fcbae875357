/*
 * Holds the native entry points, plus static tables mapping a viewer ID to its socket port and its
 * process. loadJni must load the native library by absolute path before any native method is
 * called. The tables are shared by every instance of this class, and each Hashtable call is
 * synchronized.
 */
package com.lanvebex.enovwebviewer;

import java.awt.Canvas;
import java.util.Hashtable;

/**
 * Java class allowing dll loading
 * 
 * 
 */
public class ENOVWebJniNative {

    /**
     * Keyed by viewer ID; the two tables are always written together by setPortAndProcessForID.
     */
    private static Hashtable portTable = new Hashtable() ;
    private static Hashtable processTable = new Hashtable() ;


    /**
     * Method allowing to load a specific library on client side.
     * @param thePath_p path to the dll to load
     * @return was loading ok or not.
     */
    public boolean loadJni(String thePath_p) {
	    try {
		    // System.load needs an absolute path. Throwable is caught, so an UnsatisfiedLinkError
		    // or SecurityException yields false instead of propagating.
		    System.load(thePath_p) ;
		    return(true) ;
	    } catch (Throwable t) {
		    t.printStackTrace() ;
		    return(false) ;
	    }
    }


    /**
     * getter for socket port from viewer id.
     * @param theKey_p viewerID.
     * @return socket port.
     */
    public int getPortFromID(String theKey_p) {
	    Integer value = (Integer) portTable.get(theKey_p);
	    // An unknown ID gives -1.
	    if (value != null)
		return (value.intValue()) ;
	    return (-1) ;
    }

    /**
     * getter for process from viewer id.
     * @param theKey_p viewerID.
     * @return viewer process.
     */
    public Process getProcessFromID(String theKey_p) {
	    // An unknown ID gives null.
	    return((Process) processTable.get(theKey_p));
    }


    /**
     * setter for viewer information.
     * @param theKey_p viewerID.
     * @param thePortNumber_p port number.
     * @param theProcess_p viewer process.
     */
    public void setPortAndProcessForID(String theKey_p, int thePortNumber_p, Process theProcess_p) {
	    // Hashtable rejects null keys and values, so a null ID or process throws
	    // NullPointerException; a repeated ID replaces the earlier entry.
	    portTable.put(theKey_p, new Integer(thePortNumber_p)) ;
	    processTable.put(theKey_p, theProcess_p) ;
    }


    /**
     * Native method allowing to get awt JAWT.
     * @return value of the JAWT worked correctly.
     */
    public native long initJAWT(Canvas theCanvas_p, int threadId, boolean bColocate);

    /**
     * Native method alowing to get the list of enviroment variables.
     * @return enviroment variables
     */
    public native String[] getEnvironment();

    /**
     * Native method to ask for a specific socket to be freed by dll side.
     * @param thePortNumber_p
     */
    public native void unlockSocket(int thePortNumber_p);



}
