package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;

import java.net.Socket;

/**
 * Sends requests to CATIA V5 through the backbone. <br>
 */
public class DMUV5LightBackBoneManager
{

	/**
	 * This flag is never read or set; the cached communicator alone decides whether a connection
	 * exists.
	 */
	private static boolean initialized = false;

	private static CATICommunicator theCommunicator = null; // The CATIA V5 communicator used

	/**
	 * Establish the connection with CATIA V5 if necessary, and sends the
	 * request message. <br>
	 * 
	 * @param nS
	 *            The socket used to reach CATIA V5. <br>
	 * @param icrMessage
	 *            The request message which will be sent. <br>
	 */
	public static void Send(Socket nS, CATBBMessage icrMessage)
	{
		try
		{
			// Failures to connect show up as a null communicator, not as an exception, so the null
			// branch below handles them.
			CATICommunicator communicator = getCom(nS); /* Initialization with socket	 */
			if (communicator != null)
			{
				communicator.sendRequest("DMU", icrMessage);
			}
			else
			{
				System.out.println("Not Able to access CATCommunicator");
			}
		}
		catch (CATBackboneException anException)
		{
			// The catch already restricts the type, so this test is always true and the else
			// branch is never reached.
			if(anException instanceof CATBackboneException) // Business Exception	
			{
				System.err.println("Exception occured in Backbone " + anException);
				if( anException.getOriginalException()!=null)
					System.err.println("Original error cause :" + anException.getOriginalException());
			}
			else // unexpected exception
			{
				anException.printStackTrace();
			}
		}	
	} // end Send()

	/**
	 * Get the communicator which allows to communicate with CATIA V5.
	 * 
	 * @return Returns the CATIA V5 communicator, or null if it can't be obtained
	 */
	public static CATICommunicator getCom(Socket nS)
	{	
		// The first successful connection is cached for the life of the class; later calls return
		// it even when passed a different or null socket.
		if (theCommunicator != null)
			return theCommunicator;
		if (nS != null)
		{
			try
			{

				CATCommunicatorFactory theCommunicatorFactory = new CATCommunicatorFactory();
				System.out.println("------> nS :" + nS); 
				// Failures are printed and turn into a null return, and nothing is cached, so the
				// next call tries again.
				theCommunicator= theCommunicatorFactory.getConnection(nS);
				System.out.println("Backbone Instance=" + theCommunicator);
				return theCommunicator;
			}
			catch(Exception err)
			{
				err.printStackTrace();
				return null;
			}
		}
		else
			return null;
	} // end getCom()
}
