/*
 * Command that holds a dispatcher server token for its own start-to-stop lifetime. setMasterCATlet
 * must run first: it copies the master's session token and gets dispatcher services for the
 * master's host and port. doStart then requests a server token from those services using the
 * subclass's shell name and arguments, the sharing flags and the connection timeout. doStop
 * releases that token before the parent stop. Between the two, subclasses call getRef,
 * getRefByFactory and releaseRef to obtain and free remote references through the same token.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.ICATletPprDispatched;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CorbaNarrower;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherFactory;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

public abstract class CommandPprDispatchedAuto extends CommandPprDispatched 
	implements ServerTokenProvider {
	
	//-----------------------------------------------------------------
	// Data Members
	//-----------------------------------------------------------------
	protected int connectionTimeOut = 3000;
	/**
	 * Passed unchanged as the sharing argument of the server-token request in doStart.
	 */
	protected int sharingFlags = 0;
	
	//-----------------------------------------------------------------
	// Private Members
	//-----------------------------------------------------------------
	private ServerToken serverToken;
	/**
	 * Copied from the master in setMasterCATlet; doStart sends it with the token request.
	 */
	private SessionToken sessionToken;
	/**
	 * Null until setMasterCATlet receives an ICATletPprDispatched; doStart checks for this, but
	 * the ref helpers below do not.
	 */
	private DispatcherServices dispatcherServices;
	
	private static Trace trace = Trace.getInstance("CommandPprDispatched");

	//-----------------------------------------------------------------
	// private & protected Methods
	//-----------------------------------------------------------------

	protected abstract String getShellName();
	/**
	 * Together with getShellName, tells the dispatcher which server to launch or share when
	 * doStart requests a token.
	 */
	protected abstract String[] getShellArgs();
	
	//-----------------------------------------------------------------
	//  ServerTokenProvider interface
	//-----------------------------------------------------------------

	public final ServerToken getServerToken(){
		// Null until doStart succeeds.
		return this.serverToken;
	}
	public final void releaseServerToken(){
		//Do nothing: done in doStop automatically
	}
	
	/**
	 * Uses the token from doStart; throws NullPointerException if setMasterCATlet never set
	 * dispatcherServices.
	 */
	protected final Object getRef(String strCOR) throws DispatcherException{
		return this.dispatcherServices.getRef(this.serverToken, strCOR);
	}
	protected final void releaseRef(Object obj) throws DispatcherException{
		this.dispatcherServices.releaseRef(obj);
	}
	
	protected final Object getRefByFactory(
		String objectName,String factoryName,CorbaNarrower narrower) throws DispatcherException{
		return this.dispatcherServices.getRefbyFactory(this.serverToken, objectName, factoryName, narrower);
	}
	
	//-----------------------------------------------------------------
	//  Open-Close Methods overridden
	//-----------------------------------------------------------------

	/**
	 * Starts the command.
	 */
	public final void doStart(){
		// Parent start runs first, even when no token can be obtained.
		super.doStart();
		if (this.dispatcherServices != null){
			trace.println("get serverToken for the command");
			try {
				// On failure the exception is only traced, so serverToken keeps its previous
				// value, null before the first successful start.
				this.serverToken = this.dispatcherServices.getServerToken(this.sessionToken,this.getShellName(), this.getShellArgs(), this.sharingFlags, this.connectionTimeOut);
			} 
			catch (Exception e) {
				trace.printStackTrace(e);
			}
		}
		else{
			trace.println("ERROR: dispatcherServices is null");
		}
	}

    /**
     * Ends the command.
     */
    public final void doStop() {
    	// Release errors are only traced, so super.doStop still runs.
    	if (this.serverToken != null ){
    		try {
				this.dispatcherServices.releaseServerToken(this.serverToken);
			} 
    		catch (Exception e) {
    			trace.printStackTrace(e);
			}
    	}
		super.doStop();
    }

    
	/**
	 * set the master CATlet in the command.
	 * @param catlet the master CATlet
	 */
    public void setMasterCATlet(ICATlet catlet){
    	super.setMasterCATlet(catlet);
    	// A non-matching master leaves sessionToken and dispatcherServices unchanged, so a later
    	// doStart only logs an error.
    	if (catlet != null && catlet instanceof ICATletPprDispatched){
    		trace.println("get session Token of the CATletPprDispatched");
    		ICATletPprDispatched masterCatlet = (ICATletPprDispatched)catlet;
    		this.sessionToken = masterCatlet.getSessionToken();
    		this.dispatcherServices = DispatcherFactory.getInstance(
    				masterCatlet.getServerHost(),
    				masterCatlet.getServerPort());
    	}
    	else{
    		trace.println("ERROR: the master CATlet is not an ICATletPprDispatched one");
    	}
    }

}
