/*
 * Reads the workflow object named by the "UUID" request parameter, converts it to a PortalUID and
 * sends an LCAHookupNotification with event "wfProcessGraph2onopen" through the session's
 * CATHookup. The notification is the whole effect: makeReport never writes to the output stream,
 * so the response body is empty.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

import java.util.Hashtable;

public class WFGraph2OpenActivityDetailsCmdImpl extends CATIReportingProcessor 
{
	private final static String TRACE_NAME = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2OpenActivityDetailsCmdImpl";
	public WFGraph2OpenActivityDetailsCmdImpl(CATSession logonSession, Hashtable parameters){
		super(logonSession, parameters);
	}
	public String getReportMIMEType() 
	{
		return "text/plain";
	}
	/**
	 * Missing parameters, session or object end the request with only a trace entry.
	 */
	public void makeReport(java.io.OutputStream stream) throws java.io.IOException 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddActivityCmdImpl::makeReport");
		try
		{
			Hashtable parameters = getParameters();
			if (null == parameters){
				trace.printError("No Parameters in the request");
				return;
			}
			if (null == getSession()){
				
				trace.printError("Session not found");
				return;
			}
			
			String uuid = (String)parameters.get("UUID");
			ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(getSession(), uuid,ENOVTypeMask.READ_MASK);
			if(null == dataObject){
				trace.printError("Object not fround from UUID");
				return;
			}
			getSession().getLocale();
			String createWebtype = null;
			if (LCAJDialogUtils.getLogonToken(getSession()) != null){
				LCAJDialogUtils.getLogonToken(getSession()).getLocale(); 
			}
			// The notification takes an array of UIDs, so the single object is wrapped in a
			// one-element array.
			PortalUID[] uids		= new PortalUID[1];
			uids[0]			= LCAJPortalUtils.getPortalUID(getSession(),dataObject);
			LCAHookupNotification notif = new LCAHookupNotification(uids,"wfProcessGraph2onopen");
			CATHookup hookup =CATHookup.getHookup(getSession());
			// The notification is sent only when the session has a hookup and it has a callback
			// registered for this notification; otherwise it is dropped without a trace entry.
			if (hookup != null && hookup.hasCallback(notif)){
				hookup.sendNotification(notif);
			}
		}
		finally{
			trace.endMethod();
		}		
	}	
}
