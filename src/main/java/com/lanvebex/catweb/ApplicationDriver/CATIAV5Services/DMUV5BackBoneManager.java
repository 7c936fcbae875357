/*
 * Static gateway to the message backbone. getCom lazily opens one communicator through a socket
 * that browser services create to the local host on the factory's services port. Send, SendSync
 * and declare all get the communicator from getCom. Every connection failure returns null without
 * caching anything, so the next call tries again. Backbone exceptions are printed, not propagated,
 * so callers only see a null answer or a trace line.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;
import com.lanvebex.com.backbone.CATMsgSpecifiers;

import java.net.InetAddress;
import java.net.Socket;

public class DMUV5BackBoneManager
{
	// backbone variables definition -->
	private static CATCommunicatorFactory Fac = null;
	private static CATICommunicator Com = null;
	/**
	 * -1 means the port has not been fetched yet; once the factory supplies it, the value is
	 * reused on later connection attempts.
	 */
	private static int port = -1;
	private static InetAddress ine = null;
    private static CATICommunicator theCommunicator = null;	
	/**
	 * Set only after the "Portal-DMU" session has been declared, so later declare calls just add
	 * event-managed names.
	 */
	private static boolean initialized = false;
	// backbone variables definition <--

	/**
    Send messages asynchronously
    */  
    public static void Send(CATBBMessage req_msg)
    {
	    try
		{
			CATICommunicator MyCom = getCom();				
			// A null communicator means connecting failed, and the message is dropped after a
			// trace line.
			if (MyCom != null)
				MyCom.sendRequest("DMU",req_msg);
			else
				DMUV5Driver.trace.println("Not Able to access CATCommunicator");
		}
		catch (CATBackboneException e)
		{                        
			if (e instanceof CATBackboneException) // if it is a backbone exception
			{                      		    
				System.err.println("Exception occured in Backbone " +e);
				if ( e.getOriginalException() != null )
					System.err.println( "Original error cause :" + e.getOriginalException() );
			}
			else
				e.printStackTrace();
		}
    } 
    /**
    Send messages synchronously
    */  
    public static CATBBMessage SendSync(CATBBMessage req_msg)
    {
	    CATBBMessage req_msgIN = null;
	    try
		{
			CATICommunicator MyCom = getCom();				
			if (MyCom != null)
			{
				System.out.println("1");
				// The message is marked as needing an answer before it is sent, so
				// getRequestAnswer can wait for the reply matched to this request.
				req_msg.setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded);
				MyCom.sendRequest("DMU",req_msg);
				System.out.println("2");
				req_msgIN = MyCom.getRequestAnswer(req_msg);
			}
			else
				DMUV5Driver.trace.println("Not Able to access CATCommunicator");
		}
		catch (CATBackboneException e)
		{                        
			if (e instanceof CATBackboneException) // if it is a backbone exception
			{                      		    
				System.err.println("Exception occured in Backbone " +e);
				if ( e.getOriginalException() != null )
					System.err.println( "Original error cause :" + e.getOriginalException() );
			}
			else
				e.printStackTrace();
		}
		
		// Null unless a communicator was available and no backbone exception occurred.
		return req_msgIN;
    }     
	/**
    Declare a communicator within the backbone
    */  
    public static void declare(String appName)
    {
	    try
		{
			CATICommunicator MyCom = getCom();				
			
			// If connecting fails here, initialized stays false and the session declaration is
			// retried on the next call.
			if ( initialized == false && MyCom != null )
			{
				MyCom.declare("Portal-DMU");  // Declare the session as an Object
				initialized = true; 
			}
      
			if (MyCom != null)
				MyCom.declareEventManaged(appName);
			else
				DMUV5Driver.trace.println("Not Able to access CATCommunicator");
		}
		catch (CATBackboneException e)
		{                        
			if (e instanceof CATBackboneException) // if it is a backbone exception
			{                      		    
				System.err.println("Exception occured in Backbone " +e);
				if ( e.getOriginalException() != null )
					System.err.println( "Original error cause :" + e.getOriginalException() );
			}
			else
				e.printStackTrace();
		}
    }    
    /**
	Get the Backbone Communicator, connected through a Socket to the local backbone port
	Handle static variables (singleton)
    */  
    public static CATICommunicator getCom()
    {
		// Only a successful connection is cached; each attempt before that creates a new factory.
		if (theCommunicator == null)	                                             
			{					    
				Fac = new CATCommunicatorFactory();					    
				if (port == -1)
					port = Fac.GetServicesBBPort();
				
				// The local address is looked up once; if the lookup throws, null is returned and
				// it is retried on the next call.
				if (ine == null)
					try 
						{
							ine = InetAddress.getLocalHost();
						}	
					catch( Exception e )
						{
							e.printStackTrace();
							return null;

						}
				BrowserServices browserServices = BrowserServices.getBrowserServices();
				// With no browser services, nothing connects and the final return yields the
				// still-null communicator.
				if (browserServices != null) 
					{
					try 
						{
							Socket nS = browserServices.newSocket(ine,port);
							DMUV5Driver.trace.println("------> nS :" + nS);
							theCommunicator = Fac.getConnection(nS);
							DMUV5Driver.trace.println("Backbone Instance=" + theCommunicator);
							return theCommunicator;
						}
					catch(Exception e)
						{
							e.printStackTrace();
							return null;
						}
					}
				}
		return theCommunicator;
	}  
}
