/*
 * Keeps one process-wide link to the backbone in static fields: the instance, the communicator and
 * the receiver of incoming messages. On its first successful call, connect builds these and
 * declares the "EnoviaV5" application. It then registers the receiver as handler for
 * CATPlug_Vpm_Stream messages and sends an "LCA_Connected" announcement. Later calls return the
 * stored instance. send and isApplicationRunning use the static communicator, so connect must have
 * succeeded before them.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;
import com.lanvebex.com.backbone.CATMsgSpecifiers;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.msgformat.VpmMsgManager;
import com.lanvebex.vpm.util.EditorLanguage;

/**
 * ENOVIA Connection. 
 * <b>Role</b>: Used for communication with other applications through the backbone.
 */
public class VpmPlugCommunication
{
	// Singleton value
	// ---------------
	protected static VpmPlugCommunication _EnoviaC 	= null;
	
	// Communicator
	// ------------
	protected static CATICommunicator  _ptCom 		= null;
	
	// Communication receiver
	// ----------------------
	protected static VpmPlugReceiver  _ptRec 		= null;	
	
	// Trace
	// ----------------------------------------------------
   protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");

    /**
     * Cannot be directly instanced.
     */
    VpmPlugCommunication()
    {
		// connect calls this only when no instance exists. After a failed connect, the next
		// attempt builds a new receiver and drops the listeners added to the previous one.
		_ptRec = new VpmPlugReceiver();
    }
    
    /**
     * Sends a message to a given application.
     * @param sAppName the name of the destination application
     * @param sIDMsg identification for the message
     * @param Msg the message itself
     */
	public void send (String sAppName, String sIDMsg, VpmMsgManager Msg) 
	{
		try
		{
			CATVpm_Plug_Stream stream = new CATVpm_Plug_Stream (sAppName, sIDMsg, Msg);
			// A backbone failure is not thrown to the caller. The user gets a non-acknowledged
			// error message from the localized widget strings instead.
			_ptCom.sendRequest(stream);
		}
		catch (CATBackboneException e)
		{
			// An error has occurred while communicating with the destination application
            // --------------------------------------------------------------------------
            CommonSupport.sendNonAckMessage(
                    1,
                    EditorLanguage.getWidgetsString(
                            "VPMInteropCommunicationFailure.ErrMessage"));
                            
		}
	}

    /**
     * Gets the global Enovia connection within the Web session.
     * @return the current connection - null if no current connection
     */
    static public VpmPlugCommunication getConnection() 
    {
		// No connection is attempted here, so this returns null until connect has succeeded.
		return _EnoviaC;
    }   
    
    /**
     * Connection to the backbone.
     * @return the connection - null if the connection fails
     */
    public static VpmPlugCommunication connect() 
    {
		VpmPlugBBTrace.println ("VpmPlugCommunication connect");
		
		// the singleton has not been created yet
		// ---------------------------------------
		if (_EnoviaC == null)
		{
			VpmPlugBBTrace.println (" new VpmPlugCommunication");
            // The instance is stored before any connection work. Each failure path below resets it
            // to null, so the next connect call tries again.
            _EnoviaC = new VpmPlugCommunication(); 

			// should never happen !
			if (_ptRec == null) 
			{
				_EnoviaC = null;
				return _EnoviaC; 
			} 

			try
            {
				// No communicator yet
				// -------------------
                if (_ptCom == null)
                {
					// The communicator is created only once. If an earlier attempt failed after
					// getConnection, the existing communicator is reused.
					CATCommunicatorFactory ptFactory = new CATCommunicatorFactory();
		            int iPort = ptFactory.GetServicesBBPort();
					VpmPlugBBTrace.println (new StringBuffer().append("--- Port obtained from services: <").append(iPort).append(">").toString());

		            // A port of 0 from services keeps the factory's own ports. Any other value is
		            // given as both backbone ports, for example 6666 and 6666.
		            if (iPort != 0)
		               ptFactory.setBackbonePorts(iPort, iPort);

		            _ptCom = ptFactory.getConnection();
                }
				
				if (_ptCom != null)
				{
					String sTmp;
					VpmPlugBBTrace.println ("declare");
					_ptCom.declare("EnoviaV5");
					// The handler is keyed by the fully qualified class name of
					// CATPlug_Vpm_Stream, which is declared as managed and associated with _ptRec
					// for "EnoviaV5".
					sTmp = (new CATPlug_Vpm_Stream()).getClass().getName();
					
					VpmPlugBBTrace.println (new StringBuffer().append(" sClassMessage = ").append(sTmp).toString());
					
					_ptCom.declareEventManaged(sTmp);
					_ptCom.associateHandler("EnoviaV5", sTmp, _ptRec);

					// The announcement carries the application name and the marker server of a
					// StartModel built from the client id and server host. If sending it fails,
					// the failure is only traced and the connection stays in place.
					VpmMsgManager Mes = new VpmMsgManager ("LCA_Connected");
					Mes.addArgument ("EnoviaV5");
					StartModel mod = new StartModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
					Mes.addArgument (mod.getMarkerServer());
					try
			          {
			              CATVpm_Plug_Stream ptStream = new CATVpm_Plug_Stream (null, null, Mes);
			              _ptCom.sendRequest(ptStream);
			              VpmPlugBBTrace.println ("LCA_Connected message sent successfully");
			          }
			          catch (CATBackboneException e)
			          {
			              VpmPlugBBTrace.println ("Unexpected error sending LCA_Connected message!");
			          }
				}
				else
					_EnoviaC = null;
			}
			catch (CATBackboneException e)
			{
				if (e.getOriginalException() != null)
				{
					String stest = e.getOriginalException().getMessage();
					VpmPlugBBTrace.println (new StringBuffer().append("Exception ").append(stest).toString());
				}
				// Any backbone failure during setup makes connect return null. _ptCom may still
				// hold a communicator from this attempt, and the next call reuses it.
				_EnoviaC = null;
			} 
		} 
		return _EnoviaC; 
	} 	
	
	/**
	 * Sends an "IsConnected" request marked AnswerNeeded and returns true only when
	 * getRequestAnswer gives a non-null answer. A failed connect, a backbone exception or any
	 * other exception all give false.
	 */
	public static boolean isApplicationRunning(String sApplication, String sIDMsg)
	{
		VpmPlugBBTrace.println ("VpmPlugCommunication.IsApplicationRunning");
		// Connection
		// ----------
		 VpmPlugCommunication.connect();
		 if (_EnoviaC == null)
			 return false;
		 
 		// Message
 		// --------
		VpmMsgManager Mes = new VpmMsgManager ("IsConnected");
		
		try
        {
            CATVpm_Plug_Stream ptStream = new CATVpm_Plug_Stream(sApplication, sIDMsg, Mes);
            ptStream.setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded);
            _ptCom.sendRequest(ptStream);
            
            // Waits for an answer
            // -------------------
            VpmPlugBBTrace.println ("before getAnswerRequest");
            CATBBMessage answer =_ptCom.getRequestAnswer(ptStream);
            VpmPlugBBTrace.println ("after getAnswerRequest");
            if (answer != null)
            {
            	VpmPlugBBTrace.println (new StringBuffer().append(sApplication).append(" is running").toString());	
            	return true;
            }
            else
            {
            	VpmPlugBBTrace.println (new StringBuffer().append(sApplication).append(" doesn't responding").toString());
            	return false;
            }
        }
        catch (CATBackboneException e)
        {
        	VpmPlugBBTrace.println (new StringBuffer().append(sApplication).append(" is not running").toString());
        	return false;
        }
		catch (Exception eCME)
		{
        	VpmPlugBBTrace.println (new StringBuffer().append(sApplication).append(" doesn't responding").toString());
        	return false;
		}
	}

	/**
	 * Returns the static receiver, which is the same for every instance. Listeners added to it get
	 * messages once connect has registered it as handler.
	 */
	public  VpmPlugReceiver getReceiver()
	{
		VpmPlugBBTrace.println ("VpmPlugCommunication.getReceiver");
		return _ptRec;
	}
}
