/*
 * Background thread that re-checks the connections of queued user sessions. Each pass takes a
 * session from the shared VSCCommunityManager, blocking while none is queued, and skips it if it
 * is closed or has no cached client session. Otherwise it calls getCurrentTimestamp on the cached
 * session with trans-master calls disallowed. Success enables refresh-for-cache and drops the
 * session from the queue, while failure disables it and re-queues the session at the tail. After
 * each probe the thread waits a configurable timeout, and the loop ends once disable has been
 * called and the current pass finishes.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSCCommunityScout extends Thread
{
	/**
	 * Static and set only by the first constructor call that finds it null, so every scout shares
	 * one manager and later constructor arguments are ignored.
	 */
	public static VSCCommunityManager  m_VSCCommunityManager;
    
	protected	ENOVIVaultProperties  _ENOVIVaultProperties = null;

	/**
	 * Checked only at the top of each loop pass, so disable stops the thread after its current
	 * pass; a thread blocked in removeHead keeps waiting until a session arrives.
	 */
	protected boolean        _isEnabled = true;

	// Constructor
	public VSCCommunityScout(String p_ThreadName, VSCCommunityManager p_VSCCommunityManager, ENOVIVaultProperties p_ENOVIVaultProperties)
	{
		super(p_ThreadName);
		VaultTrace.beginMethod("VSCCommunityScout::VSCCommunityScout");

		if (null == m_VSCCommunityManager)
			m_VSCCommunityManager = p_VSCCommunityManager;

		_ENOVIVaultProperties = p_ENOVIVaultProperties;
		
		VaultTrace.endMethod("VSCCommunityScout::VSCCommunityScout");
	}

	//
	// public boolean isEnabled()
	// returns <B>true</B> if object is enabled
	//
	public boolean isEnabled() 
	{
		VaultTrace.beginMethod("VSCCommunityScout::isEnabled");
		try 
		{
			return _isEnabled;
		} 
		finally 
		{
			VaultTrace.endMethod("VSCCommunityScout::isEnabled");
		}
	}

	//
	// public void enable()
	// set CommunityScout object to enabled state
	//
	public void enable() 
	{
		VaultTrace.beginMethod("VSCCommunityScout::enable");
		try 
		{
        
			_isEnabled = true;
        
		} 
		finally 
		{
			VaultTrace.endMethod("VSCCommunityScout::enable");
		}
	}

	//
	// public void disable()
	// set CommunityScout to disabled state
	//
	public void disable() 
	{
		VaultTrace.beginMethod("VSCCommunityScout::disable");
		try 
		{
        
			_isEnabled = false;
        
		} 
		finally 
		{
			VaultTrace.endMethod("VSCCommunityScout::disable");
		}
	}
  
	//
	// public void run()
	// main of CommunityScout thread
	//
	public void run() 
	{
		VaultTrace.beginMethod("VSCCommunityScout::run");

		IVSUserSession                m_IVSUserSessionObject   = null;
        ENOVIVaultUserSession         m_ENOVIVaultUserSessionObject   = null;

		// Set to 1 only when the probe returns normally and to 0 by either catch, so each probing
		// pass overwrites it before it is read.
		int                           m_iErrorCode = 0;
		
		try
 		{
			while (isEnabled()) 
			{
				VaultTrace.println("  before removeHead");
				m_IVSUserSessionObject = m_VSCCommunityManager.removeHead();
				VaultTrace.println("  after removeHead");

				try 
				{
					if (null != m_IVSUserSessionObject) 
					{
						// Closed sessions are dropped without a probe or a wait, and the loop goes
						// straight to the next removeHead.
						if (false == m_IVSUserSessionObject.isClosed())
                        {
                        	m_ENOVIVaultUserSessionObject = m_IVSUserSessionObject.getCachedUserSession();
                        	if (null != m_ENOVIVaultUserSessionObject) 
                        	{
                        		try 
                        		{
                        			m_ENOVIVaultUserSessionObject.disallowTransMasterCall();
                        			m_ENOVIVaultUserSessionObject.getCurrentTimestamp();

                        			m_iErrorCode = 1;
                        			VaultTrace.println("  INFO: ENOVIVaultUserSession.getCurrentTimestamp OK.");
                        		}
                        		catch (ENOVIVaultError e)
                        		{
                        			m_iErrorCode = 0;

                        			VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        			VaultTrace.println
                        			("ENOVIVaultError in VSCCommunityScout::run  : <" + e.toString() + ">");
                        			
                        			VaultTrace.println
                        			("ERROR: error message                       : <" + e.getMessage() + ">");
                        			
                        			VaultTrace.println
                        			("ERROR: error code                          : <" + e.getCode() + ">");
                        			
                        			VaultTrace.println("-----  EXCEPTION END   -----");
                        		}
                        		catch (Exception e)
                        		{
                        			m_iErrorCode = 0;

                        			VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        			
                        			VaultTrace.println
                        			("Exception in VSCCommunityScout::run        : <" + e.toString() + ">");

                        			VaultTrace.println
                        			("ERROR: error message                       : <" + e.getMessage() + ">");

                        			VaultTrace.println("-----  EXCEPTION END   -----");
                        		}
                        		finally
                        		{
                        			// Runs whether or not the probe throws, so the cached session
                        			// is never left with trans-master calls disallowed after a
                        			// check.
                        			m_ENOVIVaultUserSessionObject.allowTransMasterCall();
                        		}
                        		
    							// A session whose probe succeeded is not queued again, so it
    							// leaves the rotation; a failed one goes to the tail and is probed
    							// again after any sessions ahead of it.
    							if (1 == m_iErrorCode)
    							{
    								m_IVSUserSessionObject.enableRefreshDocForCache();
    								//
    								// Connection check succeeded: the session is not re-inserted in the queue.
    								//
    							}
    							else
    							{
    								m_IVSUserSessionObject.disableRefreshDocForCache();
                                    m_VSCCommunityManager.insertAtTail(m_IVSUserSessionObject);
    							}

                                Object  l_run_lock = null;
            					long    timeout    = -1;
            					// The property is read on each pass. When it is absent the wait is
            					// 300000 ms (5 minutes). A non-numeric value makes Long.parseLong
            					// throw a NumberFormatException, which the ENOVIVaultError
            					// handlers do not catch, so it ends run.
            					String  l_timeoutS = _ENOVIVaultProperties.getProperty("VaultServer_Cache_TimeoutForCnxCheck");
            					
            					if (null != l_timeoutS)
            						timeout = Long.parseLong(l_timeoutS);
            					else
            						timeout = 300000; // 5 mins
            					
            					VaultTrace.println
                                ("  INFO: Vault Cache timeout for connection checker thread: <" + timeout + ">");
                                
            					// wait requires this object's monitor; it returns after the
            					// timeout, on a notify to this thread object, or on an interrupt,
            					// which is only logged before the next pass.
            					synchronized (this)
            					{
            						try
            						{
            							this.wait(timeout);
            						}
            						catch (InterruptedException e)
            						{
            							VaultTrace.println("-----  EXCEPTION BEGIN -----");
                            			VaultTrace.println
                            			("InterruptedException in VSCCommunityScout::run  : <" + e.toString() + ">");
                            			
                            			VaultTrace.println
                            			("ERROR: error message                            : <" + e.getMessage() + ">");
                            			
                            			VaultTrace.println("-----  EXCEPTION END   -----");
            						}
            					}
                        	}
                        	else
                        		VaultTrace.println("WARNING: null != l_ENOVIVaultUserSession");
                        }
                        else
							VaultTrace.println("  INFO: Vault Sserver UserSession close.");
					}
					else
						VaultTrace.println("WARNING: null != l_IVSUserSession");
				} 
				catch (ENOVIVaultError e)
				{
					// Errors from isClosed, getCachedUserSession or the refresh toggles land here.
					// They are logged, the session is not re-queued, the timed wait is skipped,
					// and the loop continues with the next removeHead.
					VaultTrace.println("-----  EXCEPTION BEGIN -----");
					VaultTrace.println
					("ENOVIVaultError in VSCCommunityScout::run  : <" + e.toString() + ">");
					
					VaultTrace.println
					("ERROR: error message                       : <" + e.getMessage() + ">");
					
					VaultTrace.println
					("ERROR: error code                          : <" + e.getCode() + ">");
					
					VaultTrace.println("-----  EXCEPTION END   -----");
				} 
			}
		}
 		finally
 		{
			VaultTrace.endMethod("VSCCommunityScout::run");
		}
	}
}
