package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.object;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.notifications.LCAPortalUIDHookupNotification;

/** 
* Specific implementation of CATLCAPortalUIDNotification to control double notification.
*/
public class PropertiesHookupNotification extends LCAPortalUIDHookupNotification
{
    
    /**
     * Returns the hookup used for notifying properties related messages.
	 *
	 * @return hookup dedicated to properties notifications.
     */
    public static CATHookup getPropertiesHookup(CATSession iSession)
    {
		// One hookup per session, kept in a session property, so all properties windows of a
		// session share it.
		Object o = iSession.getProperty("PropertiesHookupNotification.CATHookup");
		// Create and store the hookup in the session on first use.
		if (o == null)
		{
				o = new CATHookup();
				iSession.setProperty("PropertiesHookupNotification.CATHookup", o);
		}
		return (CATHookup)o;
    }    
    
    
	 /**
     * Constructor.
	 *
     * @param iSession Session
     * @param iUID PortalUID of the target object.
     */    
    public PropertiesHookupNotification(CATSession iSession, PortalUID iUID)
    {
    	// Every instance uses the same action identifier, so equality by default depends on UID
    	// and action.
    	super(iUID, ACTION);
		// Single properties mode when requested by environment or in WP mode.
		_spMode = iSession.getEnv().getValue("SinglePropertiesMode", "false").equals("true")
				|| PPRRegistryManager.getPPRRegistryManager().isWPMode(iSession);
    }

    
    /**
     * Constructor.
	 *
     * @param iSession Session
     * @param iUID PortalUID of the target object.
     * @param iTab Identification of the properties tab to display. 
     */
    public PropertiesHookupNotification(CATSession iSession, PortalUID iUID, String iTab)
    {
    	// The tab is set after the base constructor; the two-argument form leaves it null.
    	this(iSession, iUID);
    	_tab = iTab;
    }
    
    
    /**
     * Returns the target LCA object identifier.
	 *
     * @return object identifier.
     */
    public PortalUID getPortalUID()
    {
    	return (PortalUID)getObject();
    }

    
    /**
     * Returns the properties tab identifier provided by call. 
	 *
     * @return tab identifier.
     */
    public String getPropertiesTab()
    {
		return _tab;
    }
  
    
    /**
     * Add callback on the notification.
	 * 
     * @param iSession Session
     * @param iTarget Target of the callback.
     * @param iMethodAndArgs Name of the method that will be called.
     * @param iData Notification data. Set to null if unused.
     * @return the current notification so as to chain calls ...
     */
    public PropertiesHookupNotification addCallback(CATSession iSession, Object iTarget, String iMethodAndArgs, Object iData)
    {
      getPropertiesHookup(iSession).addCallback(this, iTarget, iMethodAndArgs, iData);
      return this;
    }
  
    
    /**
     * Remove callback that was defined on current notification.
	 *
     * @param iSession Session
     * @param iTarget Target of the callback.
     * @param iMethodAndArgs Name of the method that will be called.
     * @param iData Notification data. Set to null if unused.
     */
    public void removeCallback(CATSession iSession,Object iTarget,String iMethodAndArgs,Object iData)
    {
    	getPropertiesHookup(iSession).removeCallback(this, iTarget, iMethodAndArgs, iData);
    }
    
    
    /**
     * Send a properties notification.
	 *
     * @param iSession Session
     * @return the current notification so as to check if it was handled ...
     */
    public PropertiesHookupNotification send(CATSession iSession)
    {
      // Sending is synchronous here in that isHandled is read on the returned object right after.
      getPropertiesHookup(iSession).sendNotification(this);
      return this;
    }
    
    
    /**
     * Check if the notification was handled.
     * This is important as we allow multiple properties windows and need to know
     * if it was handled by someone else.
	 * 
     * @return true if some instance handled the notification.
     */
    public boolean isHandled()
    {
    	  return _handled;
    }
    
    
    /**
     * Defines the notification handled state.
     *
     * @param iHandled true if handled.
     * @return the given handled state.
     */
    public boolean isHandled(boolean iHandled)
    {
		// Returns its argument so the receiver can set and test in one expression.
		_handled = iHandled;
		return iHandled;
    }
    
    
    /**
     * Tells if two notification objects are equal.
     * In single properties mode, notifications are equal when their classes are the same.
     */
    public boolean equals(Object iObject)
    {
      // In single properties mode any two properties notifications match, so one registered window
      // receives every request whatever the UID.
      return _spMode ? (iObject != null && iObject.getClass() == getClass()) : super.equals(iObject);
    }
    
    
    /**
     * Override hashcode implementation in single properties mode.
     */
    public int hashCode()
    {
      // Kept consistent with equals: equal objects in single properties mode share the class hash.
      return _spMode ? getClass().hashCode() : super.hashCode();
    }
    

	/**
   	 * Properties notification action identifier.
   	 */
	private static final String ACTION = "PropertiesNotification";
    		
  	/**
   	 * Variable set to true if notification was handled.
   	 */
	protected boolean _handled = false;
		
  	/**
   	 * Identifier of the tab to open or null if none is specified.
   	 */
    protected String _tab = null;
		
  	/**
   	 * Single properties mode: true when the "SinglePropertiesMode" environment value is "true"
   	 * or when the registry manager is in WP mode.
   	 */		
	protected boolean _spMode = false;
}
