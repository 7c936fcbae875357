/*
 * Wraps the report text every service call returns; toString gives the raw text, so it yields null
 * when no text was set.
 */
package com.lanvebex.pprgenericws;

/**
 * Report of a call of the generic services: a text saying what was done or why it failed.
 */
public class Status
{
	private String _status;

	public Status()
	{
	}

	public Status(String iStatus)
	{
		_status = iStatus;
	}

	public String getStatus()
	{
		return _status;
	}

	public void setStatus(String iStatus)
	{
		_status = iStatus;
	}

	public String toString()
	{
		return _status;
	}
}
