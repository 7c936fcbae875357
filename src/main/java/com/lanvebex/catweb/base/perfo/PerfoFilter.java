/*
 * Collects timing and message-size measurements from two sources and reports them in a window or
 * through the perfo trace. One filter object per connection times CORBA client requests. Its four
 * callbacks share a buffer per request, keyed by the stringified target plus the operation name,
 * from before an outgoing request is marshalled to after its reply is unmarshalled. Sizes,
 * durations and a per-request record go to a window that has one button and one hidden dialog per
 * server implementation. Named events passed to executeExit stamp launch reports for servers, for
 * each component launch and for a single logon; the closing event of a component launch or logon
 * prints a breakdown and discards the report.
 */
package com.lanvebex.catweb.base.perfo;

import IE.Gallerel.OrbixWeb.Features.Filter;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.CorbaServer;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UserExitInterface;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;

/**
 * Filter + tools for evaluating perfo information
 *		
 */
public class PerfoFilter implements UserExitInterface
{
	/**
	 * The level of this trace decides whether outRequestPreMarshal dumps a call stack for each
	 * outgoing request (level 3 and up).
	 */
	private	Trace	trace				= Trace.getPerfoInstance("Perfo");

	/**
	 * In-flight CORBA requests: key is the target's stringified reference followed by the
	 * operation name, value a PerfoBuffer. An entry lives from outRequestPreMarshal until a
	 * one-way send, an exception reply or the unmarshalled reply removes it. A second request with
	 * the same target and operation made before the first completes replaces the first entry.
	 */
	private Hashtable requestPerfoList	= new Hashtable(10);

	/**
	 * Server name to a LongBuffer holding the time LaunchingServer fired; the matching
	 * ServerLaunched removes it.
	 */
	private Hashtable serverLaunchList	= new Hashtable(10);

	/**
	 * Keyed by the full name passed in ppData[0], not by the shortened CATletReport.classname; an
	 * entry exists from a StartCATlet event until CATletAdded.
	 */
	private Hashtable catletLaunchList	= new Hashtable(10);

	/**
	 * Receives every per-server statistic; it is set in the constructor and never reassigned.
	 */
	private PerfoFrame perfoFrame		= null;

	/**
	 * Only one logon is tracked at a time: StartLogin replaces it and webtopLaunchReport clears
	 * it, so logon events outside that span are dropped.
	 */
	private LogonReport logonReport		= null;

	/**
	 * Connection ID to the CorbaFilter built for it, so activateCorbaFilter creates at most one
	 * filter per connection.
	 */
	private Hashtable cfilters			= new Hashtable(5);

	final class IntBuffer
	{
		public int value = 0;
	}

	/**
	 * Mutable holder for a start timestamp in ms, stored in serverLaunchList.
	 */
	final class LongBuffer
	{
		public long value = 0;
	}

	/**
	 * Timestamps in ms for the phases of one request, plus the marshalled sizes of the request and
	 * the reply; a field stays 0 until its phase is reached.
	 */
	final class PerfoBuffer
	{
		public long out				= 0;
		public long outMarshalled	= 0;
		public long in				= 0;
		public long inUnmarshalled	= 0;
		public int outSize			= 0;
		public int inSize			= 0;
	}

	/**
	 * Timestamps in ms for one component launch, each set by the event of the same phase name. A
	 * field stays 0 if its event never fires, and a difference in catletLaunchReport then shows a
	 * raw timestamp or a negative value instead of a duration.
	 */
	final class CATletReport
	{
		public	long	start;
		public	long	beforeCreate;
		public	long	afterCreate;
		public	long	propertiesInitialized;
		public	long	added;
		
		public	long	startToolbarConst;
		public	long	stopToolbarConst;
		public	long	startCATletConst;
		public	long	stopCATletConst;

		public	long	startDoActivate;
		public	long	stopDoActivate;
		public	long	startActivateAppli;
		public	long	stopActivateAppli;

		public	long	startWorkshopCreation;
		public	long	stopWorkshopCreation;
		public	long	startWorkshopDisplay;
		public	long	stopWorkshopDisplay;

		public	String	classname;

		/**
		 * Keeps the text from the last dot on, dot included: "a.b.Viewer" gives ".Viewer". The
		 * name must contain a dot; with none, lastIndexOf returns -1 and substring throws
		 * StringIndexOutOfBoundsException.
		 */
		public CATletReport(String classname)
		{
			//extract the classname
			this.classname = classname.substring(classname.lastIndexOf("."));
			
			start = propertiesInitialized = beforeCreate = afterCreate = added = 0;
			startToolbarConst = startCATletConst = stopToolbarConst = stopCATletConst = 0;
			startDoActivate = stopDoActivate = startActivateAppli = stopActivateAppli = 0;
			startWorkshopCreation = startWorkshopDisplay = stopWorkshopCreation = stopWorkshopDisplay = 0;
		}
	}

	/**
	 * Timestamps in ms for the logon sequence, each set by the event of the matching name;
	 * webtopLaunchReport relies on roleObtained staying 0 when no role phase took place.
	 */
	final class LogonReport
	{
		public	long	startLogin			= 0;
		public	long	stopLogin			= 0;

		public	long	userAuthentified	= 0;
		public	long	roleObtained		= 0;

		public	long	startApplyRole		= 0;
		public	long	stopApplyRole		= 0;

		public	long	startWebtopConst	= 0;
		public	long	stopWebtopConst		= 0;

		public	long	startWebtopStart	= 0;
		public	long	startDefaultProject	= 0;
		public	long	stopDefaultProject	= 0;
		public	long	startUserExits		= 0;
		public	long	stopUserExits		= 0;
		public	long	stopWebtopStart		= 0;
	}

	/**
	 * Creates <CODE>PerfoFilter</CODE>. 
	 */
	public PerfoFilter()
	{
		// The window is shown at construction, so per-server buttons appear as soon as the first
		// filter callback reports data.
		perfoFrame = new PerfoFrame(this);

		perfoFrame.setSize(150, 150);
		perfoFrame.setVisible(true);
	}

	/**
	 * Measures each client request through four OrbixWeb filter callbacks. Each callback builds
	 * the same key (stringified target plus operation), so later stages find the buffer stored by
	 * outRequestPreMarshal. Every callback returns true in all cases, and a SystemException raised
	 * while measuring is swallowed.
	 */
	public static class CorbaFilter extends Filter 
	{
		private	PerfoFilter		owner = null;

		public CorbaFilter(PerfoFilter	owner, ORB orb, boolean	checkcording) 
		{
			super(orb,checkcording);

			this.owner = owner;
		}

		public boolean outRequestPreMarshal(Request aRequest)
		{
			try
			{
				// A throwaway exception prints the current stack, which shows the code that issued
				// this request.
				if (owner.trace.getLevel() >= 3)
				{
					new Exception().printStackTrace();
				}
				String serverID = _OrbixWeb.Object(aRequest.target())._object_to_string() ;
				String operation = _OrbixWeb.Request(aRequest).operation();

				// Same key as in the other three callbacks: target string "IOR:ab" and operation
				// "getName" give "IOR:abgetName".
				String id = serverID + operation;

				PerfoBuffer buffer = owner.new PerfoBuffer();

				buffer.out = Calendar.getInstance().getTime().getTime();
				// Put replaces any unfinished entry under the same key, so only the newest call is
				// timed.
				owner.requestPerfoList.put(id, buffer);

				owner.trace.println("*********************************************",2);
				owner.trace.println("************  Request Start *****************",2);
				owner.trace.println("Outgoing request before marshalling",2);
				owner.trace.println("Server: "+ _OrbixWeb.Object(aRequest.target())._duplicate(),2);
				owner.trace.println("Interface: "+ _OrbixWeb.Object(aRequest.target())._interfaceMarker(),2);
				owner.trace.println("Operation: "+ _OrbixWeb.Request(aRequest).operation(),2);
				owner.trace.println("*********************************************",2);
			}
			catch (SystemException orbixException)
			{
			}
			return true;
		}

		public boolean outRequestPostMarshal(Request	aRequest)
		{
			try
			{
				org.omg.CORBA.Object	object = aRequest.target();

				// The implementation name identifies the server; buffer sizes are accounted per server.
				String sImplementation = _OrbixWeb.Object(object)._implementation();

				// Must match the key from outRequestPreMarshal. If that callback stored nothing,
				// buffer is null below and only the per-server size total is updated.
				String id = _OrbixWeb.Object(object)._object_to_string()+_OrbixWeb.Request(aRequest).operation();

				int messageLength = (_OrbixWeb.Request(aRequest)).getMessageLength();

				// The size is added to the per-server totals before the buffer lookup, so it is
				// counted even for requests that have no stored buffer.
				owner.addOutputForServer(messageLength, sImplementation);

				owner.trace.println("*********************************************",2);
				owner.trace.println("Outgoing request after marshalling",2);
				owner.trace.println("Server: "+ _OrbixWeb.Object(aRequest.target())._duplicate(),2);
				owner.trace.println("Interface: "+ _OrbixWeb.Object(aRequest.target())._interfaceMarker(),2);
				owner.trace.println("Operation: "+ _OrbixWeb.Request(aRequest).operation(),2);

				owner.trace.println("Sent Message size: "+messageLength,2);

				PerfoBuffer buffer = (PerfoBuffer) owner.requestPerfoList.get(id);

				if (buffer != null)
				{
					buffer.outMarshalled = Calendar.getInstance().getTime().getTime();
					buffer.outSize = messageLength;
					// Marshalling duration, e.g. out 1000 and outMarshalled 1012 give 12 ms.
					owner.trace.println("Marshalling duration: "+(buffer.outMarshalled - buffer.out)+" ms",2);

					// One Way request -> stop the perfo
					if ((_OrbixWeb.Request(aRequest)).isOneWay())
					{
						// A one-way call ends here. Its entry is removed, and its record carries
						// only the outgoing size; no request time is added for the server.
						owner.requestPerfoList.remove(id);
						owner.trace.println("**********  Request End (Oneway)  ***********",2);
                        ServerRequest	request	= new ServerRequest();
                        request.serverID	= _OrbixWeb.Object(aRequest.target())._implementation();
                        request.interfaceName	= _OrbixWeb.Object(aRequest.target())._interfaceMarker();
						request.operation	= _OrbixWeb.Request(aRequest).operation();
						request.outSize		= messageLength;
						owner.addRequestForServer(request.serverID,request);
					}
				}
				owner.trace.println("*********************************************",2);
			}
			catch(SystemException orbixException){}
			return true;
		}

		public boolean inReplyPreMarshal(Request aRequest)
		{
			try
			{
				// The implementation name identifies the server; buffer sizes are accounted per server.
				String implementation = _OrbixWeb.Object(_OrbixWeb.Request(aRequest).target())._implementation();

				IE.Gallerel.OrbixWeb.CORBA.ObjectRef		object = _OrbixWeb.Object(aRequest.target());

				String id = object._object_to_string()+_OrbixWeb.Request(aRequest).operation();
	
				int messageLength = (_OrbixWeb.Request(aRequest)).getMessageLength();

				// Like the outgoing size, the reply size is counted for the server before the
				// buffer lookup.
				owner.addInputForServer(messageLength,implementation);

				owner.trace.println("*********************************************",2);
				owner.trace.println("Incoming reply before unmarshalling",2);
				owner.trace.println("Server: "+ object._duplicate(),2);
				owner.trace.println("Interface: "+ object._interfaceMarker(),2);
				owner.trace.println("Operation: "+ _OrbixWeb.Request(aRequest).operation(),2);
				owner.trace.println("Received message size: "+messageLength,2);

				PerfoBuffer buffer = (PerfoBuffer) owner.requestPerfoList.get(id);

				if (buffer != null)
				{
					// Reply arrival time; both the exception path below and inReplyPostMarshal
					// measure from out to this stamp or to a later one.
					buffer.in = Calendar.getInstance().getTime().getTime();

					buffer.inSize = messageLength;
				}
				// An exception reply ends the request here. Total time runs from before
				// marshalling to the reply's arrival, e.g. out 1000 and in 1250 give 250 ms. The
				// entry is then removed, so a later inReplyPostMarshal for this key finds no
				// buffer and records nothing.
				if ((_OrbixWeb.Request(aRequest)).isException() && (buffer != null))
				{
					owner.trace.println("Reply is an exception. Total request duration: "+(buffer.in - buffer.out)+" ms",2);

					owner.addTimeForServer(buffer.in - buffer.out,_OrbixWeb.Object(aRequest.target())._implementation());

					owner.requestPerfoList.remove(id);

					owner.trace.println("*************  Request End  *****************",2);

					ServerRequest	request		= new ServerRequest();
                    request.serverID			= _OrbixWeb.Object(aRequest.target())._implementation();
                    request.interfaceName		= _OrbixWeb.Object(aRequest.target())._interfaceMarker();
					request.operation			= aRequest.operation();
					request.inSize				= messageLength;
					// buffer is non-null here because the condition above checked it.
					request.outSize				= buffer.outSize;
					request.requestTotalTime	= buffer.in - buffer.out;
					owner.addRequestForServer(request.serverID,request);
				}
				owner.trace.println("*********************************************",2);
			}
			catch (SystemException orbixException)
			{
			}
			return true;
		}

		public boolean inReplyPostMarshal(Request aRequest)
		{
			try
			{
				_OrbixWeb.Object(_OrbixWeb.Request(aRequest).target())._implementation();
				
				String id = _OrbixWeb.Object(aRequest.target())._object_to_string()+_OrbixWeb.Request(aRequest).operation();

				owner.trace.println("*********************************************",2);
				owner.trace.println("Incoming reply after unmarshalling",2);
				owner.trace.println("Server: "+ _OrbixWeb.Object(aRequest.target())._duplicate(),2);
				owner.trace.println("Interface: "+ _OrbixWeb.Object(aRequest.target())._interfaceMarker(),2);
				owner.trace.println("Operation: "+ _OrbixWeb.Request(aRequest).operation(),2);

				PerfoBuffer buffer = (PerfoBuffer) owner.requestPerfoList.get(id);

				if (buffer != null)
				{
					// Unmarshalling duration is inUnmarshalled minus in, e.g. 1270 - 1250 = 20 ms.
					buffer.inUnmarshalled = Calendar.getInstance().getTime().getTime();

					owner.trace.println("Unmarshall duration: "+(buffer.inUnmarshalled - buffer.in)+" ms",2);

					owner.trace.println("Total request duration: "+(buffer.inUnmarshalled - buffer.out)+" ms",2);

					// The time added for the server runs from before marshalling to after
					// unmarshalling: out 1000 and inUnmarshalled 1270 give 270 ms.
					owner.addTimeForServer(buffer.inUnmarshalled - buffer.out,_OrbixWeb.Object(aRequest.target())._implementation());

					// Removing the entry ends the request; a reply for the same key with no new
					// outgoing call finds no buffer.
					owner.requestPerfoList.remove(id);

                    ServerRequest	request		= new ServerRequest();
                    request.serverID			= _OrbixWeb.Object(aRequest.target())._implementation();
                    request.interfaceName		= _OrbixWeb.Object(aRequest.target())._interfaceMarker();
					request.operation			= aRequest.operation();
					request.inSize				= buffer.inSize;
					request.outSize				= buffer.outSize;
					request.requestTotalTime	= buffer.in - buffer.out;
					owner.addRequestForServer(request.serverID,request);
				}
				// Printed even when no buffer was found for the key.
				owner.trace.println("***********  Request End  *******************",2);
				owner.trace.println("*********************************************",2);
			}
			catch (SystemException orbixException)
			{
			}
			return true;
		}
	}

	/**
	 * This method and the three below are synchronized on this PerfoFilter, so updates from
	 * different filter callbacks reach the frame one at a time. Each one only delegates; the frame
	 * creates a server's entry when that server's first data arrives.
	 */
	private synchronized void addInputForServer(int inSize, String serverID)
	{
		perfoFrame.updateInSize(serverID, inSize);
	}

	private synchronized void addOutputForServer(int outSize, String serverID)
	{
		perfoFrame.updateOutSize(serverID, outSize);
	}

	private synchronized void addTimeForServer(long requestTime, String serverID)
	{
		perfoFrame.updateServerTime(serverID, requestTime);
	}

	private synchronized void addRequestForServer(String serverID, ServerRequest	request)
	{
		perfoFrame.addRequestForServer(serverID, request);
	}

	/**
	 * Builds a CorbaFilter on the connection's ORB only the first time an ID is seen; a repeated
	 * call for the same ID does nothing. The handler lookup must return a handler for the ID,
	 * because its ORB is read without a null check.
	 */
	private void activateCorbaFilter(String connectionID)
	{
		CorbaConnectionHandler handler = null;

		// Check if we already have an output filter
		CorbaFilter cfilter = (CorbaFilter) cfilters.get(connectionID);

		// If not
		if (cfilter == null)
		{
			// Create an output filter
			handler = CorbaConnectionHandler.get(connectionID);

			CorbaFilter newfilter = new CorbaFilter(this, handler.getORB(), true);
			cfilters.put(connectionID,newfilter);
		}
	}

	/**
	 * Dispatches on the event name; compareTo == 0 is exact string equality. An unknown name does
	 * nothing and a null name throws. The subject of every event is ppData[0]. Events that update
	 * an existing report are ignored when no report has been started.
	 */
	public void executeExit(String name, Object[] ppData)
	{
		if (name.compareTo("activateCorbaFilter") == 0)
		{
			activateCorbaFilter((String)ppData[0]);
		}
		else if (name.compareTo("LaunchingServer") == 0)
		{
			// Start time for this server; a second LaunchingServer for the same name restarts the
			// measurement.
			String servername = (String) ppData[0];
			LongBuffer buffer = new LongBuffer();
			buffer.value = Calendar.getInstance().getTime().getTime();
			serverLaunchList.put(servername, buffer);
		}
		else if (name.compareTo("ServerLaunched") == 0)
		{
			String	servername = (String) ppData[0];
			LongBuffer	buffer = (LongBuffer) serverLaunchList.get(servername);
			if (buffer != null)
			{
				// Launch time is now minus the stored start, e.g. started at 5000 and launched at
				// 7300 gives 2300 ms. The entry is then removed, so a repeated ServerLaunched is
				// ignored.
				perfoFrame.updateServerLaunchTime(servername, Calendar.getInstance().getTime().getTime() - buffer.value);
				serverLaunchList.remove(servername);
			}
		}
		//**************** CATlet launch perfo
		else if (name.compareTo("StartCATletFromURL") == 0)
		{
			// Both start events create a fresh report, replacing any unfinished report under the
			// same name.
			CATletReport		report = new CATletReport((String) ppData[0]);
			report.start = Calendar.getInstance().getTime().getTime();
			catletLaunchList.put(ppData[0], report);
		}
		else if (name.compareTo("StartCATletFromRegistry") == 0)
		{
			CATletReport		report = new CATletReport((String)ppData[0]);
			report.start = Calendar.getInstance().getTime().getTime();
			catletLaunchList.put(ppData[0],report);
		}
		else if (name.compareTo("CreateCATlet") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.beforeCreate = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("CATletCreated") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.afterCreate = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("CATletPropertiesInit") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.propertiesInitialized = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("CATletAdded") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.added = Calendar.getInstance().getTime().getTime();

				// CATletAdded is the closing event: the report is printed and dropped, so any
				// phase event that arrives later for this name is ignored.
				catletLaunchReport(report);
				catletLaunchList.remove(ppData[0]);
			}
		}
		//**************** Deeper analysis on CATlet launch ****************************
		else if (name.compareTo("StartToolbarContainer") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.startToolbarConst = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopToolbarContainer") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.stopToolbarConst = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartCATletConst") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.startCATletConst = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopCATletConst") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.stopCATletConst = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartDoActivate") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.startDoActivate =  Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopDoActivate") == 0)
		{
			CATletReport	report= (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.stopDoActivate = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartWorkshopCreation") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.startWorkshopCreation = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopWorkshopCreation") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.stopWorkshopCreation = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartWorkshopDisplay") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.startWorkshopDisplay = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopWorkshopDisplay") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.stopWorkshopDisplay = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartActivateAppli") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.startActivateAppli = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopActivateAppli") == 0)
		{
			CATletReport	report = (CATletReport) catletLaunchList.get(ppData[0]);
			if (report != null)
			{
				report.stopActivateAppli = Calendar.getInstance().getTime().getTime();
			}
		}
		//**************** Webtop logon perfo
		else if (name.compareTo("StartLogin") == 0)
		{
			// A new StartLogin discards any unfinished logon report.
			logonReport = new LogonReport();
			logonReport.startLogin = Calendar.getInstance().getTime().getTime();
		}
		else if (name.compareTo("UserAuthentified") == 0)
		{
			if (logonReport != null)
			{
				logonReport.userAuthentified = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("ProjectRoleObtained") == 0)
		{
			if (logonReport != null)
			{
				logonReport.roleObtained = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartApplyRole") == 0)
		{
			if (logonReport != null)
			{
				logonReport.startApplyRole = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopApplyRole") == 0)
		{
			if (logonReport != null)
			{
				logonReport.stopApplyRole = Calendar.getInstance().getTime().getTime();
			}
		}
		//**************** Webtop logon perfo detailed
		else if (name.compareTo("StartWebtopConst") == 0)
		{
			if (logonReport != null)
			{
				logonReport.startWebtopConst = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopWebtopConst") == 0)
		{
			if (logonReport != null)
			{
				logonReport.stopWebtopConst = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartWebtopStart") == 0)
		{
			if (logonReport != null)
			{
				logonReport.startWebtopStart = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StartUserExits") == 0)
		{
			if (logonReport != null)
			{
				logonReport.startUserExits = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopUserExits") == 0)
		{
			if (logonReport != null)
			{
				logonReport.stopUserExits = Calendar.getInstance().getTime().getTime();
			}
		}		
		else if (name.compareTo("StopWebtopStart") == 0)
		{
			if (logonReport != null)
			{
				logonReport.stopWebtopStart = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopLogin") == 0)
		{
			if (logonReport != null)
			{
				logonReport.stopLogin = Calendar.getInstance().getTime().getTime();
				// The report is printed here and logonReport is cleared, so default-project and
				// other events must fire before StopLogin to appear in it.
				webtopLaunchReport();
			}
		}
		else if (name.compareTo("StartDefaultProject") == 0)
		{
			if (logonReport != null)
			{
				logonReport.startDefaultProject = Calendar.getInstance().getTime().getTime();
			}
		}
		else if (name.compareTo("StopDefaultProject") == 0)
		{
			if (logonReport != null)
			{
				logonReport.stopDefaultProject = Calendar.getInstance().getTime().getTime();
			}
		}
	}

	/**
	 * Prints each duration as a difference of stamps. With start 1000, beforeCreate 1100,
	 * afterCreate 1600, startDoActivate 1650, stopDoActivate 1900 and added 2000, it prints total
	 * 1000, instantiation 500, activation 250 and container addition 100. The infra part spans
	 * startToolbarConst to stopCATletConst, and the appli part spans stopCATletConst to
	 * afterCreate.
	 */
	private void catletLaunchReport(CATletReport report)
	{
		trace.println("************************************************");
		trace.println("**********  CATlet launch report ***************");
		trace.println("catlet launched "+report.classname);
		trace.println("total time "+(report.added - report.start));
		trace.println("--- intantiation total time "+(report.afterCreate - report.beforeCreate));
		trace.println("------ instantiation infra time "+(report.stopCATletConst - report.startToolbarConst));
		trace.println("------ instantiation appli time "+(report.afterCreate - report.stopCATletConst));
		trace.println("--- activation total time "+(report.stopDoActivate - report.startDoActivate));
		trace.println("------ workshop creation time "+(report.stopWorkshopCreation - report.startWorkshopCreation));
		trace.println("------ workshop display time "+(report.stopWorkshopDisplay - report.startWorkshopDisplay));
		trace.println("------ activation appli time "+(report.stopActivateAppli - report.startActivateAppli));
		trace.println("--- container addition time "+(report.added - report.stopDoActivate));
		trace.println("************************************************");
	}

	/**
	 * Total time leaves out the gap between roleObtained and startApplyRole. With startLogin 1000,
	 * userAuthentified 1200, roleObtained 1500, startApplyRole 1700, stopApplyRole 1900 and
	 * stopLogin 2500, the total is 800 + 500 = 1300. That equals password check 200, plus roles
	 * check (200 + 300) 500, plus launch 600.
	 */
	private void webtopLaunchReport()
	{
		trace.println("************************************************");
		trace.println("*************  Logon report  *******************");
		
		// Overall logon phases
		trace.println("total time "+((logonReport.stopLogin - logonReport.startApplyRole) + (logonReport.roleObtained - logonReport.startLogin)));
		trace.println("--- password check "+(logonReport.userAuthentified - logonReport.startLogin));
		// roleObtained is 0 when no role event fired. The launch is then measured from
		// authentication, e.g. 2500 - 1200 = 1300 ms.
		if (logonReport.roleObtained != 0)
		{
			trace.println("--- roles and projects check "+((logonReport.stopApplyRole - logonReport.startApplyRole) + (logonReport.roleObtained - logonReport.userAuthentified)));
			trace.println("--- Webtop launch "+(logonReport.stopLogin - logonReport.stopApplyRole));
		}
		else
		{
			trace.println("--- Webtop launch "+(logonReport.stopLogin - logonReport.userAuthentified));
		}

		// Perfo detection
		trace.println("------ Webtop construction "+(logonReport.stopWebtopConst - logonReport.startWebtopConst));
		trace.println("------ Webtop init "+(logonReport.stopWebtopStart - logonReport.startWebtopStart));
		trace.println("--------- Webtop default project "+(logonReport.stopDefaultProject - logonReport.startDefaultProject));
		trace.println("--------- Webtop user exits "+(logonReport.stopUserExits - logonReport.startUserExits));

		trace.println("************************************************");

		// Clearing the report makes later logon events do nothing until the next StartLogin.
		logonReport = null;
	}

	//--------------------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------------------

	static final class PerfoFrame extends Frame implements ActionListener
	{
		private PerfoFilter		owner = null;

		private Panel				perfoPanel = null;
		private GridBagLayout		gbl;
		private GridBagConstraints	gbc;
		/**
		 * Server ID to its ServerPerfoDialog; actionPerformed also uses it to find the dialog from
		 * a button's name.
		 */
		private Hashtable			componentsList;
		/**
		 * Count of servers shown; also the grid row of the newest button, so rows start at 1
		 * because the count is incremented before use.
		 */
		private int					nbServers;

		PerfoFrame(PerfoFilter	owner)
		{
			this(owner,"Perfo");
		}

		PerfoFrame(PerfoFilter  owner, String label)
		{
			super(label);

			this.owner = owner;

			setIconImage(CommonSupport.getEnoviaIcon());

			componentsList = new Hashtable();

			ScrollPane	scrollPane = new ScrollPane();

			add(scrollPane);

			perfoPanel = new Panel();
			gbl = new GridBagLayout();
			gbc = new GridBagConstraints();
			// Shared constraints: each button fills the row's width and is anchored left;
			// addServerInDialog sets gridx and gridy for each button.
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill =  GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			perfoPanel.setLayout(gbl);
			scrollPane.add(perfoPanel);

			nbServers = 0;

			this.validate();
		}

		/**
		 * Adds one row for a server. The button is labelled with the registered shell when
		 * CorbaServer knows the ID, otherwise with the ID itself, and it is named with the ID so
		 * actionPerformed can look the row up. The dialog is packed but stays hidden until the
		 * button is pressed. Callers invoke this only when componentsList has no entry for the ID,
		 * so each server gets one row.
		 */
		private ServerPerfoDialog addServerInDialog(String server)
		{
			nbServers++;

			String shell = server;

			CorbaServer crbSrv = null;

			//Get shell from CorbaServer if CorbaServer is in registry
			if ((crbSrv = CorbaServer.get(server)) != null)
			{
				shell = crbSrv.getShell();
			}

			Button rButton = new Button(shell);
			rButton.setName(server);
			rButton.addActionListener(this);
			
			gbc.gridx = 0;
			gbc.gridy = nbServers;
			// GridBagLayout.setConstraints stores a copy of gbc, so changing gridy for the next
			// server does not move this button.
			gbl.setConstraints(rButton,gbc);
			perfoPanel.add(rButton);

			ServerPerfoDialog dialog = new ServerPerfoDialog(this, server);
			dialog.pack();
			componentsList.put(server, dialog);

			// Lays out the frame again so the new button becomes visible.
			this.validate();

			return dialog;
		}

		/**
		 * This method and the four below look up the server's dialog and create its row on first
		 * use, so a server appears on whichever statistic arrives first.
		 */
		protected void updateOutSize(String serverID, int outSize)
		{
			ServerPerfoDialog dialog = (ServerPerfoDialog) componentsList.get(serverID);

			if (dialog == null)
			{
				dialog = addServerInDialog(serverID);
			}
			dialog.updateOutSize(outSize);
		}

		protected void updateInSize(String serverID, int inSize)
		{
			ServerPerfoDialog dialog = (ServerPerfoDialog) componentsList.get(serverID);

			if (dialog == null)
			{
				dialog = addServerInDialog(serverID);
			}
			dialog.updateInSize(inSize);
		}

		protected void updateServerTime(String serverID, long requestTime)
		{
			ServerPerfoDialog dialog = (ServerPerfoDialog) componentsList.get(serverID);

			if (dialog == null)
			{
				dialog = addServerInDialog(serverID);
			}
			dialog.updateServerTime(requestTime);
		}

		protected void updateServerLaunchTime(String serverID, long launchTime)
		{
			ServerPerfoDialog dialog = (ServerPerfoDialog) componentsList.get(serverID);

			if (dialog == null)
			{
				dialog = addServerInDialog(serverID);
			}
			dialog.updateServerLaunchTime(launchTime);
		}

		protected void addRequestForServer(String serverID, ServerRequest	request)
		{
			ServerPerfoDialog dialog = (ServerPerfoDialog) componentsList.get(serverID);

			if (dialog == null)
			{
				dialog = addServerInDialog(serverID);
			}

			dialog.addRequestForServer(request);
		}

		/**
		 * Only Button sources are handled; the button's name is the server ID set in
		 * addServerInDialog, and its dialog is shown and brought to the front.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() instanceof Button)
			{
				String	serverID = ((Button)e.getSource()).getName();

				ServerPerfoDialog	dialog = (ServerPerfoDialog) componentsList.get(serverID);
				if (dialog != null)
				{
					dialog.setVisible(true);
					dialog.toFront();
				}
			}
		}
	}

}
