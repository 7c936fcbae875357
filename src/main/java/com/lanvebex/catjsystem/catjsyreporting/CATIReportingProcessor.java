/*
 * Base for a report bound to one request. It holds the session and parameter table given at
 * construction, and subclasses supply the MIME type and write the report to a stream.
 */
package com.lanvebex.catjsystem.catjsyreporting;

import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A report made for one request: the session and the request parameters it is made from, the
 * MIME type of the report and the writing of it.
 */
public abstract class CATIReportingProcessor
{
	private final CATSession _session;
	private final Hashtable _parameters;

	/**
	 * @param iSession the session of the request.
	 * @param iParameters the request parameters, name to value.
	 */
	public CATIReportingProcessor(CATSession iSession, Hashtable iParameters)
	{
		_session = iSession;
		// The table is kept as passed, so later changes made by the caller show through
		// getParameters.
		_parameters = iParameters;
	}

	public CATSession getSession()
	{
		return _session;
	}

	public Hashtable getParameters()
	{
		return _parameters;
	}

	/** Returns the MIME type of the report, such as "text/xml". */
	public abstract String getReportMIMEType();

	/** Writes the report. */
	public abstract void makeReport(OutputStream iStream) throws IOException;
}
