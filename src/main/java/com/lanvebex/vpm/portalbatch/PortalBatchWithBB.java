package com.lanvebex.vpm.portalbatch;

import com.lanvebex.vpm.V4ListenerIF;
import com.lanvebex.vpm.liv.BackBonePicsManager;

import java.util.Hashtable;
import java.util.Vector;

public abstract class PortalBatchWithBB extends PortalBatch implements
		V4ListenerIF
{

	public PortalBatchWithBB(String[] args)
	{
		super(args);
	}

	/**
	 * Connects to the backbone before the parent starts the driver; the return value of
	 * connectToBackBone is ignored.
	 */
	protected boolean startVPM1Driver()
	{
		logln("before connectToBackBone");
		connectToBackBone();

		return super.startVPM1Driver();
	}

	/**
	 * Always returns 0; the only effect is registering this object as listener with the
	 * BackBonePicsManager instance.
	 */
	public int connectToBackBone()
	{
		logln("in connectToBackBone");
		BackBonePicsManager.getInstance(this);
		return 0;
	}


/**
 * Sends a message to the vpm1 side and copies the returned
 * _OutputStream value, if any, into the output parameters.
 * 
 * @param inPAMParams
 *            - the parameters to send to vpm1.
 * @param outPAMParams
 *            - receives the _OutputStream value of the response.
 */
  public void sendCATIAMessage(Hashtable inPAMParams, Hashtable outPAMParams) {
    	
  	String cmdStr = _services.getCV5SendXML(inPAMParams);
	  	Hashtable parmsOut = new Hashtable();
	   String response = _services.send(cmdStr,parmsOut);
	   
	   // get the _outputStream from the response and put it in the 
	   // outPAMParams.
	   Vector valueList = new Vector();
	   // Only a result of exactly 1 copies the first value, so with no match or several matches
	   // outPAMParams is left untouched.
	   int rc = PortalBatchServices.getAttributeValueList(response,
	   				"_OutputStream", valueList);
	   if(rc == 1){
		   outPAMParams.put("_OutputStream",(String) valueList.elementAt(0));
	   }

  }

}
