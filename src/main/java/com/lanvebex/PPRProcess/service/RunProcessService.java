/*
 * Finds a process class by name in the session environment, creates it by reflection and starts it
 * with a copy of the inputs. Every failure, from an unknown name to an exception thrown by start,
 * reports END_ERROR to the call-back and returns false. The call-back therefore always hears of an
 * immediate failure.
 */
package com.lanvebex.PPRProcess.service;

import com.lanvebex.PPRProcess.interfaces.ProcessCallBackIF;
import com.lanvebex.PPRProcess.interfaces.ProcessIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;

/**
 * Runs named processes.
 * <p>
 * The implementation of a process is a class implementing {@link ProcessIF} with a public
 * constructor without argument, declared in the session environment as
 * <code>PPRProcess.&lt;name&gt;</code>. A process that cannot be found, created or started
 * ends at once with {@link ProcessCallBackIF#END_ERROR}.
 */
public class RunProcessService
{
	/** Prefix of the environment values naming the process implementations. */
	public static final String ENV_PREFIX = "PPRProcess.";

	private static final CATIMonitor _trace = CATMonitorManager.get("PPRProcess");

	/**
	 * Returns the implementation class name of a process.
	 *
	 * @param iSession the session whose environment is read, may be null
	 * @return the class name, or null when the process is unknown
	 */
	public static String getProcessClassName(CATSession iSession, String iProcessName)
	{
		if (iProcessName == null)
			return null;
		String className = null;
		if (iSession != null && iSession.getEnv() != null)
			className = iSession.getEnv().getValue(ENV_PREFIX + iProcessName, null);
		// Surrounding whitespace is dropped and a blank value counts as unknown: "  " gives null
		// and " a.B " gives "a.B".
		return (className == null || className.trim().length() == 0) ? null : className.trim();
	}

	/**
	 * Runs a process.
	 *
	 * @param iParent the dialog the process is started from
	 * @param iProcessName the name of the process
	 * @param iInputs the inputs by name, may be null (the process receives a copy)
	 * @param iCallBack the receiver of the end of the process, may be null
	 * @return true when the process started, false when it ended at once with END_ERROR
	 */
	public boolean runProcess(CATDialog iParent, String iProcessName, Hashtable iInputs, ProcessCallBackIF iCallBack)
	{
		// Without a parent dialog, the current session is used.
		CATSession session = (iParent == null) ? CATSession.getCurrentSession() : iParent.getSession();
		String className = getProcessClassName(session, iProcessName);
		// A no-op call-back stands in for null so the error paths can report without null checks.
		ProcessCallBackIF callBack = (iCallBack != null) ? iCallBack : new ProcessCallBackIF()
		{
			public void endProcess(int iEndType, Hashtable hOutputs)
			{
			}
		};
		if (className == null)
		{
			_trace.traceText("RunProcessService: no implementation for process " + iProcessName);
			callBack.endProcess(ProcessCallBackIF.END_ERROR, null);
			return false;
		}
		try
		{
			// Requires a no-argument constructor; a missing class or constructor throws and is
			// handled by the catch below.
			Object process = Class.forName(className).getDeclaredConstructor().newInstance();
			// A class that does not implement ProcessIF is turned into an exception so that it
			// takes the same error path.
			if (!(process instanceof ProcessIF))
				throw new ClassCastException(className + " does not implement " + ProcessIF.class.getName());
			// Hashtable.clone copies the table but not the values, so the process can add or
			// remove entries without touching the caller's table.
			Hashtable inputs = (iInputs == null) ? new Hashtable() : (Hashtable) iInputs.clone();
			((ProcessIF) process).start(iParent, inputs, callBack);
			return true;
		}
		catch (Exception e)
		{
			_trace.traceException("RunProcessService.runProcess " + iProcessName + " (" + className + ")", e);
			// Also reached when start throws, which is why ProcessIF requires that the call-back
			// not have been called in that case.
			callBack.endProcess(ProcessCallBackIF.END_ERROR, null);
			return false;
		}
	}
}
