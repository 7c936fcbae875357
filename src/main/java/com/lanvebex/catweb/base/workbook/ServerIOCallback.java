package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb.Features.ioCallback;

import org.omg.CORBA.SystemException;

/**
 * Orbix calls this on client connect and disconnect; only disconnects are acted on.
 */
public class ServerIOCallback
	implements ioCallback
{
	private CATShareWorkbookServicesORBImpl workbookImpl = null;

	/**
	 * 
	 * @param workbookServices
	 *            a remote workbook services instance
	 */
	public ServerIOCallback(CATShareWorkbookServicesORBImpl workbookServices)
	{
		workbookImpl = workbookServices;
	}

	public void OpenCallBack(String s, Object object) throws SystemException
	{
	}

	/**
	 * Notifies the workbook services that a client connection was lost.
	 */
	public void CloseCallBack(String s, Object object) throws SystemException
	{
		// The server may pass null when creating the services object failed, so the check stays.
		if (workbookImpl != null)
		{
			workbookImpl.clientConnectionLost(object);
		}
	}
}
