/*
 * Runs requests against the tube of type EnoviaV5, which is opened lazily on first use and held in
 * a static field shared by every instance and subclass of this class. Each public operation calls
 * connect first, then talks to the tube; failures are traced and reported as a null result instead
 * of thrown. clearStatics resets the shared tube, local container and connector, so the next
 * connect builds a new connector and tube.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.vpm.infra.CATConnectionFailureException;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;

import java.util.StringTokenizer;

public class ENOVReqCmdBase extends ENOVReqCmdConnect {

    /**
     * Static, so one open tube serves all instances; isConnected tests it through getTube.
     */
    private static CATITube infraTube_ = null ;

    protected static CATIContainer enovLocalContainer_ = null ;
        
    protected CATIContainer getLocalContainer () {
        if (enovLocalContainer_ == null) {}
        return enovLocalContainer_ ; } // getLocalContainer

    /**
     * Disconnects the EnoviaV5 tube before dropping the connector, and with clearWebServices true
     * also cleans up server authentication state.
     */
    public static void clearStatics(boolean clearWebServices) {
        infraTube_ = null;
        enovLocalContainer_ = null;
        // Disconnect the EnoviaV5 tube
        if (enovConnector_ != null)
               ((CATConnector) enovConnector_).disconnect2("EnoviaV5");
        if (clearWebServices) 
            ServerAuthenticationServices.cleanup();        
        enovConnector_ = null;
    }
    
    public ENOVReqCmdBase () {super () ;
        tubeType_ = "EnoviaV5"  ;} // ENOVReqCmdBase

    public final CATITube getTube () {return infraTube_ ;} // getTube

    /**
     * Opens the tube only when none is held; both connector and connection failures are rethrown
     * as ENOVReqException carrying the original message.
     */
    protected final void connect () throws ENOVReqException {

        if (!isConnected ())
            try {infraTube_ =
                 initializeConnector ().connect (tubeType_) ;
            } 
        catch (CATConnectionFailureException connectionFailure) {
            throw new ENOVReqException ("connect :" + connectionFailure.getMessage ()) ;}
        catch (CATSpecException connectionFailure) {
            throw new ENOVReqException ("connect :" + connectionFailure.getMessage ()) ;}

		} // connect 

    /**
     * Returns the spec object stored at index 0 of the request's _ObjectOutput attribute, or null
     * if connecting or reading fails.
     */
    public CATISpecObject getObject (String typeObject, String name) {
		CATISpecObject request =  null ;
		CATISpecObject specObject =  null ;
		CATISpecAttrKey requestKey =  null ;
		try {
            connect () ;
			request =
				getTube ().getObject (typeObject, name) ;
            requestKey =
               ((CATISpecAttrAccess) request).getAttrKey ("_ObjectOutput") ;
            specObject =
                ((CATISpecAttrAccess) request).getSpecObject (requestKey, 0) ;
			} 
		catch (ENOVReqException exception) {
            trace_.printStackTrace (exception) ; } 
		catch (CATRequestExecutionFailedException exception) {
            trace_.printStackTrace (exception) ; } 
		catch (CATSpecException exception) {
            trace_.printStackTrace (exception) ; } 
        return specObject ;
		} // getObject

    public CATIContainer getContainer (String name) {
        CATIContainer result =  null ;
        try {
            System.out.println("getContainer");            
        	connect () ;
            System.out.println("getContainer - after connect ");         
            result = getTube ().getContainer (name);
            System.out.println("getContainer - after getTueb().getContainer() ");            
            // When the full name finds nothing, initializes the container and retries with a
            // shorter name; for example "a/b/c/d" is retried as "c". A name with fewer than three
            // segments makes nextElement throw NoSuchElementException, which is not caught here.
            if (result == null)  
            {
                System.out.println("getContainer - output = null ");
	            getTube ().initContainer(name);
	            System.out.println("getContainer - after getTube().initContainer ");                    
	            // The container name is the third '/'-separated segment
	            StringTokenizer st = new StringTokenizer(name,"/");
	            st.nextElement();st.nextElement();
	            String containername = (String)st.nextElement();
                System.out.println("containername = "+containername);         
	            result = getTube ().getContainer (containername);
	            System.out.println("after getTube().getContainer()");         
            }
		} 
		catch (ENOVReqException exception) {
            trace_.printStackTrace (exception) ; } 
		catch (CATRequestExecutionFailedException exception) {
            trace_.printStackTrace (exception) ; } 
		return result ;} // getContainer

    /**
     * Runs the request prepared by the subclass constructor over the shared tube, with null as the
     * second argument; returns null if connecting or execution fails.
     */
    public final CATISpecObject execute () {
        
        CATISpecObject returnedRequest = null ;

        try { connect () ;
			returnedRequest =
                cmdRequest_.execute (getTube (), null) ;}
		catch (ENOVReqException exception) {
            trace_.printStackTrace (exception) ; } 
		catch (CATRequestExecutionFailedException exception) {
            trace_.printStackTrace (exception) ; } 

        return returnedRequest ;
            
        } // execute

    } // class ENOVReqCmdBase
