package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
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
public class CATVpm_Plug_Stream extends CATBBMessage implements CATIBBStream
{
	// Message to be sent.
	// --------------------
	private VpmMsgManager _Message;
	
	// Name of the application that should receive the message
	// -------------------------------------------------------
	private String _sDestName;
	
	// Identification of the message destination
	// -------------------------------------------------------
	private String _sIdentification;
	
	/**
	 * Compared with _sIdentification by value through compareTo, so the new String copies do not
	 * matter.
	 */
	private static String SERVER 	= new String ("server");
	private static String CLIENT 	= new String ("client");
	private static String ANONYMOUS = new String ("anonymous");

	// Trace
	// ----------------------------------------------------
    protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");
	
	/**
	 * Default identification is CLIENT, so a message is sent to the browser login user unless
	 * another identification is given.
	 */
	public CATVpm_Plug_Stream()
	{
		this._sDestName 		= new String("CATV5_AllApplications"	);
		this._sIdentification 	= new String(CLIENT 					);
	}

	public CATVpm_Plug_Stream(String sAppName, VpmMsgManager Msg)
    {
		this();
	  
		if (sAppName != null)
			this._sDestName = new String(sAppName);

		this._Message = Msg;
		
		VpmPlugBBTrace.println(new StringBuffer().append("CATVpm_Plug_Stream - Message for :").append(this._sDestName).toString());
    }
	
    /**
     * A null sIDMsg keeps CLIENT; a value other than "client" or "server" sets no user, so the
     * message reaches all users.
     */
    public CATVpm_Plug_Stream(String sAppName, String sIDMsg, VpmMsgManager Msg)
    {
		this();
	  
		if (sAppName != null)
			this._sDestName = new String(sAppName);
				
		if (sIDMsg != null)
			this._sIdentification = new String(sIDMsg);

		this._Message = Msg;
		
		VpmPlugBBTrace.println(new StringBuffer().append("CATVpm_Plug_Stream - Message for :").append(this._sDestName).toString());
    }

 	/**
 	 * Data to be received. 
 	 * <br><b>Role:</b> Set data that has been just received.
 	 * @param is the stream to use for getting data.
	 * @see #streamData
 	 */
 	public void unstreamData(DataInputStream is)
 	{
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

		// Only UnsatisfiedLinkError is caught here; with "server" the user name is looked up from
		// the session client id instead of the browser login.
		try
		{
			// Message for a specific user
			// -------------------------------
			if (_sIdentification.compareTo(CLIENT) == 0)
			{
				String sUser = BrowserServices.get().getLoginName();

				VpmPlugBBTrace.println (new StringBuffer().append("message for user <").append(sUser).append(">").toString());

				setDestinatorUser(sUser);
			}
			// Message for the session
			// -----------------------
			else
				if (_sIdentification.compareTo(SERVER) == 0)
				{
					// Get session clientID
					// --------------------
					String clientID = CommonSupport.getClientId();
					
					// Find User name
					// --------------
					String sUser = ServerAuthenticationServices.getUserNameFromClientID ( clientID );

					VpmPlugBBTrace.println (new StringBuffer().append("message for user <").append(sUser).append(">").toString());

					setDestinatorUser(sUser);
				}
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
