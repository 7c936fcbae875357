/*
 * Holds one replaceable session, which subclasses read through getSession on each call, so a
 * setSession call redirects every later creation.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule.Session;

import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

public class CATSessionFactory
{
	private CATSession _Session;
	
	public CATSessionFactory(CATSession session)
	{
		_Session = session;
	}
	
	public void setSession(CATSession session)
	{
		_Session = session;
	}
	
	public CATSession getSession()
	{
		return _Session;
	}
	
}
