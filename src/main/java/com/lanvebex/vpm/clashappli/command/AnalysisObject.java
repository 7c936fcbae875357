package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.clashappli.util.ClashConstant;
import com.lanvebex.vpm.clashappli.util.ClashServerInfo;

import java.util.Date;

/**
 * A clash analysis job run on a clash server.
 *
 */
public class AnalysisObject
{
	private String         _AnalysisID         = null;
	private ClashServerInfo _ClashServer       = null;
	private String         _User               = null;
	private Date           _StartingTime       = null;
	private Date           _EndingDate         = null;
	private String         _Status             = null;
	private Date           _LaunchingTime      = null;
	/**
	 * Never assigned here, so GetProcessId always returns 0.
	 */
	private short          _ProcessID          = 0;
	private static Trace   TRACE =  Trace.getInstance( "ClashUtil" );

	// Constructor
	public AnalysisObject(String analysisId,
						  String user,
						  ClashServerInfo clashServerInfo,
						  Date startingDate)
	{
		TRACE.println(" AnalysisObject.AnalysisObject");
		// Raw properties
		_AnalysisID          = analysisId;
		_User                = user;
		_ClashServer         = clashServerInfo;
		if (null == startingDate)
		{
			// In case the user do not specify a starting date
			// We chose as default the creating time of the object
			_StartingTime  = new Date();
		}
		else
		{
			_StartingTime    = startingDate;
		}

		TRACE.println("Analysis ID     :"+_AnalysisID);
		TRACE.println("User ID         :"+_User);
		// Calls toString on the server info, so a null clashServerInfo throws
		// NullPointerException.
		TRACE.println("Clash server    :"+_ClashServer.toString());
		TRACE.println("Starting time is : "+_StartingTime.toString());
	}

	// Compare two analysis
	public boolean equals( Object anotherAnalysisObject )
	{
		TRACE.println(" AnalysisObject.equals");
		TRACE.println("Analysis ID of current object   : '"+_AnalysisID+"'");
		TRACE.println("Analysis ID of the other object : '"+((AnalysisObject)anotherAnalysisObject)._AnalysisID+"'");
		if (((AnalysisObject)anotherAnalysisObject)._AnalysisID.equals(_AnalysisID))
		{
			return true;
		}
		return false;
	}

	// The to string methods
	public String toString()
	{
		TRACE.println(" AnalysisObject.toString");
		return _AnalysisID;
	}

	// Get the clash server info
	public ClashServerInfo GetClashServerInfos()
	{
		TRACE.println(" AnalysisObject.GetServerInfos");
		return _ClashServer;
	}

	// Get the user
	public String GetUser()
	{
		TRACE.println(" AnalysisObject.GetUser");
		return _User;
	}

	// Get the analysis status
	public String GetStatus()
	{
		TRACE.println(" AnalysisObject.GetStatus");
		return _Status;
	}

	// Get the starting time
	public Date GetStartingTime()
	{
		TRACE.println(" AnalysisObject.GetStartingTime");
		return _StartingTime;
	}

	/**
	 * Returns 0 when the status is accepted and 1 when it is rejected; a rejected status leaves
	 * the previous value in place.
	 */
	public short SetStatus(String status)
	{
		TRACE.println(" AnalysisObject.SetStatus");
		/* Check if this status is a valid status */
		if (ClashConstant.AnalysisStatus.IsItValidStatus(status))
		{
			_Status = status;
			return 0;
		}
		else
		{
			TRACE.println(" ERROR: This Status is not Valid");
			return 1;
		}
	}

	// Get the ending time
	public Date GetEndingTime()
	{
		TRACE.println(" AnalysisObject.GetEndingTime");
		return _EndingDate;
	}

	// Set the ending time
	public void SetEndingTime(Date endingTime)
	{
		TRACE.println(" AnalysisObject.SetEndingTime");
		_EndingDate = endingTime;
	}

	// Get the launching time
	public Date GetLaunchingTime()
	{
		TRACE.println(" AnalysisObject.GetLaunchingTime");
		return _LaunchingTime;
	}

	// Set the launching time
	public void SetLaunchingTime(Date launchingDate)
	{
		TRACE.println(" AnalysisObject.SetLaunchingTime");
		_LaunchingTime = launchingDate;
	}

	// Set the starting time
	public void SetStartingTime(Date startingTime)
	{
		TRACE.println(" AnalysisObject.SetStartingTime");
		_StartingTime = startingTime;
	}

	// Get the process id
	public short GetProcessId()
	{
		TRACE.println(" AnalysisObject.GetProcessId");
		return _ProcessID;
	}

	// Get the analysis id
	public String GetAnalysisID()
	{
		TRACE.println(" AnalysisObject.GetAnalysisID");
		return _AnalysisID;
	}

	// Complete the analysis at the given completion date if given
	// If no completion date is given, complete it at the current time
	public void Complete(Date completionTime)
	{
		TRACE.println(" AnalysisObject.Complete");
		if (null == completionTime)
		{
			_EndingDate = new Date();
		}
		else
		{
			_EndingDate = completionTime;
		}
	}

	/**
	 * Completion depends only on the status field, not on the ending date set by Complete.
	 */
	public boolean IsItCompleted()
	{
		TRACE.println(" AnalysisObject.Complete");
		TRACE.println(" Current status is '"+_Status+"'");
		if (ClashConstant.AnalysisStatus.IsItAcompletedStatus(_Status))
		{
			TRACE.println("The analysis completed");
			return true;
		}
		else
		{
			TRACE.println("The analysis is not completed yet");
			return false;
		}
	}
}
