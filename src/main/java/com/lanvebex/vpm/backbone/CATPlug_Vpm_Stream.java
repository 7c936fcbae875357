package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * This class defines the message to be sent between 2 applications
 * using the backbone.
 */

@SuppressWarnings("serial")
public class CATPlug_Vpm_Stream extends CATBBMessage implements CATIBBStream
{
	// Message to be sent.
	// --------------------
	private VpmMsgManager _Message;
	
	// Name of the application that should receive the message
	// -------------------------------------------------------
	private String _sDestName; 

	// Trace
	// ----------------------------------------------------
    protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");
	
	/**
	 * Default destination is "CATV5_AllApplications"; a null application name in the other
	 * constructor keeps it.
	 */
	public CATPlug_Vpm_Stream()
	{
		this._sDestName = new String( "CATV5_AllApplications" 	);
	}

	public CATPlug_Vpm_Stream(String sAppName, VpmMsgManager Msg)
    {
		this();
	  
		if (sAppName != null)
			this._sDestName = new String(sAppName);

		this._Message = Msg;
    }

 	/**
 	 * Data to be received. 
 	 * <br><b>Role:</b> Set data that has been just received.
 	 * @param is the stream to use for getting data.
	 * @see #streamData
 	 */
 	public void unstreamData(DataInputStream is)
 	{
		// Replaces any message held before with the one decoded from the stream.
		_Message = new VpmMsgManager (is);
	}

 	/**
 	 * Data to be sent. 
 	 * <br><b>Role:</b> Get data to be sent.
 	 * @param os the stream to use for sending data.
	 * @see #unstreamData
 	 */
   	public void streamData(DataOutputStream os)
   	{
	  // Throws NullPointerException when built with the no-argument constructor and no message was
	  // received, since _Message is then null.
	  _Message.getFullStream (os);
	}

 	/**
 	 * Sets sending specifications
 	 */
	public void setMessageSpecifications()
    {
		// Set destination application name.
		// ---------------------------------
		setDestinatorAppClass(_sDestName);

	  // UnsatisfiedLinkError is caught when the login name cannot be obtained; no user is then
	  // set, so the message goes to all users.
	  try
	  {
		  String sUser = BrowserServices.get().getLoginName();

		  VpmPlugBBTrace.println (new StringBuffer().append("user = ").append(sUser).toString());

		  setDestinatorUser(sUser);
	  }
	  catch(UnsatisfiedLinkError e)
	  {
		// Send the message to all the users
		// ---------------------------------
		VpmPlugBBTrace.println ("Send the message to all users");
	  }
    }
	  	
   	public VpmMsgManager getMessageVal()
   	{
   		return _Message;
   	}
}
