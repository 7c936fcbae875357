/*
 * Connects a client to a remote clash job manager over an Orbix CORBA ORB and wraps the few remote
 * calls it needs. The static factory builds the model, whose private constructor configures the
 * ORB's daemon port, IIOP, bidirectional and DNS settings and then binds a proxy to the job
 * manager on the given host. Once the connection succeeds, the factory stores the server info so
 * that IsConnected can reconnect later. Each public query calls IsConnected first, then calls the
 * proxy, and converts CORBA strings, holders and date structs into Java strings, dates and
 * AnalysisObject instances. A SystemException is traced and printed, and the method then returns
 * null or nothing instead of throwing.
 */
package com.lanvebex.vpm.clashappli.model;

import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.clashappli.command.AnalysisObject;
import com.lanvebex.vpm.clashappli.idl_interfaces.CORBAClashJobSeqHolder;
import com.lanvebex.vpm.clashappli.idl_interfaces.VPM_IClashJobManager;
import com.lanvebex.vpm.clashappli.idl_interfaces.VPM_IClashJobManagerHelper;
import com.lanvebex.vpm.clashappli.util.ClashServerInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Instances exist only through CreateJobManagerModel, and that factory returns them only when the
 * first bind succeeded.
 */
public final class JobManagerModel
{
    /**
     * Remote proxy used by every query; it stays null until bind succeeds and is reset to null
     * when bind throws.
     */
    private VPM_IClashJobManager JobMnr;
    private final String ERROR_MESSAGE            = "Penetration Management Error";
    /**
     * One trace channel, "ClashModel", shared by all instances.
     */
    private static  Trace  TRACE                 = Trace.getInstance("ClashModel");
    /**
     * True after a successful bind; IsConnected reads it to decide whether to try a reconnect, and
     * closeDaemonConnection overwrites it.
     */
    private boolean Connected                     = false;
    /**
     * Retry limit passed to the ORB's maxConnectRetries call in connectToServer.
     */
    int MaxConnectRetries                         = 100;
    /**
     * Receives the value returned by that maxConnectRetries call; 5 is only the initial value.
     */
    int MaxConnectRetriesToSave                   = 5;
    /**
     * Server info kept for reconnects; it stays null until the factory has seen a successful first
     * connection.
     */
    private ClashServerInfo ClashServer           = null;

    /**  
    * Creates a model connected to the given clash server, or null if the connection fails.  
    * 
    */
    public static JobManagerModel CreateJobManagerModel(ClashServerInfo New_ClashServer )
    {
		TRACE.println("JobManagerModel.CreateJobManagerModel()");

        // The constructor tries to connect straight away, so the IsConnected check below only
        // reads the result of that attempt.
        JobManagerModel JobManager =  new JobManagerModel(New_ClashServer.GetServerMarkerName(),
                                                    New_ClashServer.GetHostServerName(),
                                                    New_ClashServer.GetOrbixPort());

        // ClashServer is still null at this point, so IsConnected does not retry here; a failed
        // first bind makes the factory return null.
        if ( false == JobManager.IsConnected() )
        {
            TRACE.println("ERROR: cannot connect to clash server : ");
            JobManager =  null;
        }
        else
        {
            // Save the server informations
            JobManager.SetClashServer(New_ClashServer);
        }

        return JobManager;
	}

	/**
	 * Set only from the factory after the first bind succeeds, which lets IsConnected retry with
	 * the same marker, host and port.
	 */
	private void SetClashServer(ClashServerInfo New_ClashServer)
    {
		TRACE.println("JobManagerModel.SetClashServer()");
		
		ClashServer = New_ClashServer;
	}

	/**
	 * Uses plain values instead of a ClashServerInfo, because that object is stored only after
	 * success.
	 */
	private JobManagerModel(String ServerMarkerName, String HostServerName, short OrbixPort)
    {
        TRACE.println("JobManagerModel.JobManagerModel()");

		/* Initialise the Orbix Server */
		connectToServer(ServerMarkerName, HostServerName, OrbixPort);
	}

	/**
	 * Each call goes through ORB.init with the browser's system properties; connectToServer and
	 * closeDaemonConnection each get their ORB from here.
	 */
	private ORB getORB()
	{
	   String args[] = null;
	   Properties props = null;
	   ORB orb = ORB.init (args,BrowserServices.get().getSystemProperties());              
	   
	   return(orb);
	}

	/**
	 * Sets the Orbix configuration items on the ORB before binding, since bind reads them; success
	 * or failure is reported only through Connected and JobMnr.
	 */
	private void connectToServer(String ServerMarkerName, String HostServerName, short OrbixPort)
    {
        TRACE.println("JobManagerModel.connectToServer ");

        String l_BindingServerName  = null;
        String l_BindingDomainName  = null;
        String l_ParameterToDisplay = null;
        Integer l_OrbixPortInteger  = null;
        boolean OpenBindersPort     = true;

        try
        {
            // Every config item below is set on this ORB, which is also the one passed to bind.
            ORB l_OrbixOrb = getORB();

             // build the binding name
            l_BindingServerName = "JobManagerImplementation:" + ServerMarkerName;
		    
		    // convert short to int
		    l_OrbixPortInteger = new Integer(OrbixPort);

		    // use iiop or AOL GIOP <!!> implicit Iona class cast
		    l_ParameterToDisplay = ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).getConfigItem("IT_BIND_USING_IIOP");
		    // Traces the IIOP setting before it is overwritten further down.
		    TRACE.println("IT_BIND_USING_IIOP: <"  + l_ParameterToDisplay + ">");

            // Save current port number from Config File
		    l_ParameterToDisplay = ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).getConfigItem("IT_ORBIXD_PORT");
		    // Both daemon ports are read before the two setConfigItem calls replace them with
		    // OrbixPort, so the two traces show the earlier values.
		    String l_IiopPortToDisplay = ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).getConfigItem("IT_ORBIXD_IIOP_PORT");

            // The short port is widened to Integer only to get its decimal string; for example,
            // port 1570 writes "1570" into both port items.
            TRACE.println("IT_ORBIXD_PORT to save     : <"  + l_ParameterToDisplay + ">");
		    TRACE.println("IT_ORBIXD_IIOP_PORT to save: <"  + l_IiopPortToDisplay + ">");
		    ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_ORBIXD_PORT", l_OrbixPortInteger.toString() );
		    ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_ORBIXD_IIOP_PORT", l_OrbixPortInteger.toString() );
            
            // Bind using IIOP unless the "iiop" parameter is "false"
            String s_open_binders_port = CommonSupport.getParameter("iiop");
            // The null check covers a missing "iiop" parameter; only the exact, case-sensitive
            // "false" turns IIOP binding off, so "FALSE" or "no" leave it on.
            if ( (null != s_open_binders_port) && (s_open_binders_port.equals("false")) )
            {
                // Applied to IT_BIND_USING_IIOP further down, after the domain and timeout items
                // are set.
                OpenBindersPort = false;
            }

            // update Orbix Config File
            // <!!> implicit Iona class cast
            String l_LocalDomainName = CommonSupport.getLocalDomainName();
            ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_LOCAL_DOMAIN", l_LocalDomainName);

        	// set connect timeout
        	Integer l_ConnectTimeout = new Integer(-1);
        	( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_CONNECTION_TIMEOUT", l_ConnectTimeout.toString());

            // setConfigItem takes strings, so the flag is turned into "true" or "false" through a
            // Boolean.
            Boolean l_BooleanObject = new Boolean (OpenBindersPort);
            l_ParameterToDisplay = l_BooleanObject.toString();
		    l_BooleanObject = null;
            (( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb )).setConfigItem("IT_BIND_USING_IIOP", l_ParameterToDisplay);

            // Bidir flags
            l_BooleanObject = new Boolean (true);
            // Turns on bidirectional IIOP.
            l_ParameterToDisplay = l_BooleanObject.toString();
		    l_BooleanObject = null;
		    ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_USE_BIDIR_IIOP", l_ParameterToDisplay);

            // Writes "false" to IT_IMPL_READY_IF_CONNECTED.
            l_BooleanObject = new Boolean (false);
            l_ParameterToDisplay = l_BooleanObject.toString();
		    l_BooleanObject = null;
		    ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_IMPL_READY_IF_CONNECTED", l_ParameterToDisplay);

            // Writes "false" to IT_ACCEPT_CONNECTIONS.
            l_BooleanObject = new Boolean (false);
            l_ParameterToDisplay = l_BooleanObject.toString();
		    l_BooleanObject = null;
		    ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_ACCEPT_CONNECTIONS", l_ParameterToDisplay);

            // Writes "true" to IT_IORS_USE_DNS.
            l_BooleanObject = new Boolean (true);
            l_ParameterToDisplay = l_BooleanObject.toString();
		    l_BooleanObject = null;
		    ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).setConfigItem("IT_IORS_USE_DNS", l_ParameterToDisplay);


		    // Reads the port items again after the writes, so the traces confirm that both now
		    // hold OrbixPort.
		    l_ParameterToDisplay = ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).getConfigItem("IT_ORBIXD_PORT");
            TRACE.println("IT_ORBIXD_PORT     : <"  + l_ParameterToDisplay + ">");
		    l_ParameterToDisplay = ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).getConfigItem("IT_ORBIXD_IIOP_PORT");
		    TRACE.println("IT_ORBIXD_IIOP_PORT: <"  + l_ParameterToDisplay + ">");
            
            // <!!> implicit Iona call
            // Save current Value for max connection retries from Config File
            MaxConnectRetriesToSave = ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).maxConnectRetries(MaxConnectRetries);

            // <!!> implicit Iona class cast
            ( (IE.Gallerel.OrbixWeb.CORBA.ORB)l_OrbixOrb ).noReconnectOnFailure(false);

            // Binding name and host are traced just before the bind that uses them.
            TRACE.println("BindingServerName  : <" + l_BindingServerName + ">");
            TRACE.println("Hostname  : <" + HostServerName + ">");

            // Set before the bind; the catch below sets it back to false, so after this method it
            // is true only if bind returned.
            Connected = true;

            // Connect to the defined job manager
            try
            {
				// Binds by the "JobManagerImplementation:" name plus marker, for example marker
				// "SRV1" gives "JobManagerImplementation:SRV1", on the given host.
				JobMnr = VPM_IClashJobManagerHelper.bind(l_BindingServerName, HostServerName, l_OrbixOrb);
				TRACE.println("Connexion to clash server OK");
            }
            catch (org.omg.CORBA.SystemException e) {
                // Only CORBA SystemException is caught here; any other exception leaves through
                // the finally block to the caller.
                System.err.println ("ERROR: CLASH SystemException: Error in clash server connexion : <"
                                                            + e.getMessage()+ ">");
				e.printStackTrace();

				// In case of failure
				Connected = false;
				// Clearing the proxy together with the flag keeps the query methods from using a
				// stale reference.
				JobMnr = null;
			}
		}         
		finally 
		{
			// Runs on both paths and marks the end of the attempt in the trace.
			TRACE.println("JobManagerModel.connectToServer");
		}
    
	} // end connectToServer

    /******************************************************************************/
    //  close daemon connection
    /******************************************************************************/
    public boolean closeDaemonConnection()
    {
		// Closes each daemon connection the ORB reports and stores the outcome in Connected.
		TRACE.println("JobManagerModel.closeDaemonConnection");

		// Stays true when nothing is closed, for example when the array is null, empty or holds no
		// open channel.
		boolean l_ReturnCode = true;
		org.omg.CORBA.ORB l_Orb = null;
		IE.Gallerel.OrbixWeb.CORBA.ORB l_OrbixOrb = null;
        IE.Gallerel.OrbixWeb.CORBA.DaemonMgr [] l_DaemonMgr = null;

        try
        {
			// Uses the ORB from getORB and casts it to the Orbix ORB to reach its daemon API.
			l_Orb = getORB();
            l_OrbixOrb = (IE.Gallerel.OrbixWeb.CORBA.ORB) l_Orb;
            
            if ( null != l_OrbixOrb )
            {
                l_DaemonMgr = l_OrbixOrb.getDaemonConnections();
            }
            
            if ( null != l_DaemonMgr )
            {
                TRACE.println("  INFO: DaemonConnections array size: <" 
                                    + l_DaemonMgr.length + ">");

                // Null entries and closed channels are traced and skipped; the loop never stops
                // early.
                for ( int l_ConnectionIndice = 0; l_ConnectionIndice < l_DaemonMgr.length; l_ConnectionIndice++ )
                {
                    if ( null != l_DaemonMgr[l_ConnectionIndice] )
                    {
                        TRACE.println("  INFO: l_DaemonMgr["+l_ConnectionIndice+"] is not null.");
                        TRACE.println("  INFO: connection to daemon description    : <" 
                            + l_DaemonMgr[l_ConnectionIndice].toString() + ">");

                        // Only entries with a valid open channel are passed to closeConnection.
                        if ( true == l_DaemonMgr[l_ConnectionIndice]._hasValidOpenChannel() )
                        {
                            TRACE.println("  INFO: Closing connection to daemon on host: <" 
                                                                    + l_DaemonMgr[l_ConnectionIndice]._host() + ">");
                            // Each close overwrites l_ReturnCode, so the result reflects the last
                            // channel that was closed.
                            l_ReturnCode = l_OrbixOrb.closeConnection(l_DaemonMgr[l_ConnectionIndice]);

                            TRACE.println("  INFO: connection to daemon closed.");
                        }
                        else
                        {
                            TRACE.println("  INFO: connection to daemon already closed.");
                        }
            
                    }
                    else
                    {
                        TRACE.println("  INFO: l_DaemonMgr["+l_ConnectionIndice+"] is null.");
                    }
                }
            }
            else
            {
                TRACE.println("  INFO: l_DaemonMgr is null.");
            }

            // Connected takes the returned code, which is the value IsConnected later checks.
            Connected = l_ReturnCode;

            return Connected;
        }
        finally 
		{
			TRACE.println("JobManagerModel::closeDaemonConnection");
		}    	
   }

    /******************************************************************************/
    //  Get the job manager
    /******************************************************************************/
    public VPM_IClashJobManager getJobManagerOrbixPtr()
    {
		TRACE.println("JobManagerModel.getJobManagerOrbixPtr ");
		// May be null when not connected.
		return JobMnr; 
	}

    /******************************************************************************/
    //  Check the jobs for time out
    /******************************************************************************/
    public void CheckJobsForTimeOut()
    {
		// Asks the server to check its jobs for time-outs; nothing is sent when no connection can
		// be made, and a SystemException is only traced.
		TRACE.println("JobManagerModel.CheckJobsForTimeOut");
		if (IsConnected()) 
		{
			try 
			{
				// One-way request with no result to pass back.
				JobMnr.CheckJobsForTimeOut();
			} 
			catch (SystemException e) 
			{
				TRACE.println("JobManagerModel.CheckJobsForTimeOut SystemException");
				e.printStackTrace();
			}
			finally 
			{
			}
		}
	}

    /******************************************************************************/
    //  Get the status for one job
    /******************************************************************************/
    public String GetJobStatus(AnalysisObject p_AnalysisObject)
    {
		// Returns null when not connected or when the remote call throws a SystemException.
		TRACE.println("JobManagerModel.GetJobStatus");

		NlsString Status_NLS          = null;
		NlsStringHolder AnalysisID_Holder = null;
		String  Casted_AnalysisID	  = null; 
		String  Casted_Status		  = null;
		if (IsConnected()) 
		{
			try 
			{
				// Get the status
				Casted_AnalysisID = p_AnalysisObject.GetAnalysisID();
				// The analysis ID is sent as an NlsString made from the string's bytes in the
				// platform default charset.
				Status_NLS          = new NlsString(Casted_AnalysisID.getBytes());
				TRACE.println("Get the status of the analysis : "+Status_NLS.toString() );

				AnalysisID_Holder  = new NlsStringHolder();

				// The status comes back through the holder, an out parameter, not as a return
				// value.
				JobMnr.GetJobStatus(Status_NLS, AnalysisID_Holder);

				Casted_Status = AnalysisID_Holder.toString();
				TRACE.println("The status is : "+ Casted_Status);
			} 
			catch (SystemException e) 
			{
				TRACE.println("JobManagerModel.GetJobStatus SystemException");
				e.printStackTrace();
			}
			finally 
			{
			}
		}
		return Casted_Status;
	}

    /******************************************************************************/
    //  Get all the jobs
    /******************************************************************************/
    public AnalysisObject[] GetJobsList()
    {
		// Returns null when not connected or when fetching the list fails; an empty server
		// sequence gives a zero-length array.
		TRACE.println("JobManagerModel.GetJobsList");

		AnalysisObject[] p_AnalysisList = null;    

		CORBAClashJobSeqHolder p_JobsList = null;
		
		if (IsConnected()) 
		{
			try 
			{
				// Get the jobs
				p_JobsList  = new CORBAClashJobSeqHolder();

				// The holder's value field is filled by the server with one struct per job.
				JobMnr.GetJobsList(p_JobsList);

				// The result array has the same length and order as the server sequence.
				int NumberOfJobs = p_JobsList.value.length;
				TRACE.println("The number of jobs is :"+ NumberOfJobs);

				// Create the analysis list
				p_AnalysisList = new AnalysisObject[NumberOfJobs];

				for(int index=0;index<NumberOfJobs;index++)
				{
					TRACE.println("Analysis : "+index+"/"+NumberOfJobs);
					TRACE.println("---------------");

					// Cast the strings
					String Casted_AnalysisID	= CorbaServices.convertCorbaStringToString(p_JobsList.value[index].jobId);
					String Casted_Status		= CorbaServices.convertCorbaStringToString(p_JobsList.value[index].status);
					Date   Casted_CreationDate = null;
					Date   Casted_StartingDate = null;
					Date   Casted_EndingDate   = null; 
				    // The date fields are read as local time in the JVM's default zone, and one
				    // calendar is reused for the three dates of a job.
				    java.util.Calendar l_calendar = java.util.Calendar.getInstance();
    	    
					// cast the times. (Be carefull, the time is a local time)
					if (p_JobsList.value[index].startDate!=null)
					{
						// Server months start at 1 and Calendar months at 0, so server month 3
						// becomes 2, which is Calendar.MARCH.
						l_calendar.set(p_JobsList.value[index].startDate.year,  p_JobsList.value[index].startDate.month - 1,
										p_JobsList.value[index].startDate.day, p_JobsList.value[index].startDate.hour,
										p_JobsList.value[index].startDate.min, p_JobsList.value[index].startDate.sec);
						// getTime returns a new Date, so the later set calls for the other dates
						// do not change this value.
						Casted_StartingDate = l_calendar.getTime();
						TRACE.println ("Starting date (local) = "+Casted_StartingDate.toLocaleString());
					}	
	
					// A missing date struct leaves the matching Date null.
					if (p_JobsList.value[index].creationDate!=null)
					{
						l_calendar.set(p_JobsList.value[index].creationDate.year,  p_JobsList.value[index].creationDate.month - 1,
										p_JobsList.value[index].creationDate.day, p_JobsList.value[index].creationDate.hour,
										p_JobsList.value[index].creationDate.min, p_JobsList.value[index].creationDate.sec);
						Casted_CreationDate = l_calendar.getTime();
						TRACE.println ("Creation date (local) = "+Casted_CreationDate.toLocaleString());
					}
					if (p_JobsList.value[index].endDate!=null)
					{
						l_calendar.set(p_JobsList.value[index].endDate.year,  p_JobsList.value[index].endDate.month - 1,
										p_JobsList.value[index].endDate.day, p_JobsList.value[index].endDate.hour,
										p_JobsList.value[index].endDate.min, p_JobsList.value[index].endDate.sec);
						Casted_EndingDate = l_calendar.getTime();
						TRACE.println ("Ending date (local) = "+Casted_EndingDate.toLocaleString());
					}
	
					// Process ID as the server reports it; it is only traced.
					int Casted_PID				= p_JobsList.value[index].processPid;
					
					if (Casted_AnalysisID	!= null )
					{
						TRACE.println ("Analysis ID : "+Casted_AnalysisID);
					}
					if (Casted_Status			!= null )
					{
						TRACE.println ("Status : "+Casted_Status);
					}
					if (Casted_StartingDate	!= null )
					{
						TRACE.println ("Starting time : "+Casted_StartingDate.toString());
					}
					if (Casted_CreationDate	!= null )
					{
						TRACE.println ("Creation time : "+Casted_CreationDate.toString());
					}
					if (Casted_EndingDate		!= null )
					{
						TRACE.println ("Ending time : "+Casted_EndingDate.toString());
					}
					TRACE.println ("Process ID: "+Casted_PID);
				

					// The owner is the user who is logged on now, not a value from the job record.
					String userName = CommonSupport.getLogonEvent().getUserName();
					// Create and add the new Analysis
					AnalysisObject l_NewAnalysis = new AnalysisObject(Casted_AnalysisID, userName, ClashServer, Casted_StartingDate);
					if (l_NewAnalysis != null) 
					{
						// Set the status
						if (Casted_Status	!= null )
						{
							// A null status leaves the AnalysisObject's default status in place.
							l_NewAnalysis.SetStatus(Casted_Status);
						}
						if (Casted_Status	!= null )
						{
							l_NewAnalysis.SetEndingTime(Casted_EndingDate);
						}
					}
					// Add in the list
					p_AnalysisList[index] = l_NewAnalysis;
				}
			} 
			catch (SystemException e) 
			{
				TRACE.println("JobManagerModel.GetJobsList SystemException");
				e.printStackTrace();
			}
			finally 
			{
			}
		}
		return p_AnalysisList;
	}

    /******************************************************************************/
    //  Check the connection, reconnecting to the saved server if needed
    /******************************************************************************/
	private boolean IsConnected()
	{		
		// Tries one reconnect per call when disconnected and server info is saved, then returns
		// the resulting state.
		TRACE.println("JobManagerModel.IsConnected");

        // Check the connect state
		if ( false == Connected )
		{
			TRACE.println("Not connected, try to reconnect to clash server...");
			// ClashServer is null during the factory's first check, so that check never retries.
			if(null != ClashServer)
			{
				TRACE.println("Try to connect to clash server: " 
					+ ClashServer.GetServerMarkerName() + ", "
					+ ClashServer.GetHostServerName()   + ":"
					+ ClashServer.GetOrbixPort() );

				// On success this replaces JobMnr with a new proxy.
				connectToServer(ClashServer.GetServerMarkerName(), 
								ClashServer.GetHostServerName(), 
								ClashServer.GetOrbixPort() );
			}
			else
			{
				TRACE.println("ERROR: Serveurs informations not correct");
			}
		}		
		// A failed reconnect leaves it false, so the caller skips the remote call.
		return Connected;
	}

} // end JobManagerModel
