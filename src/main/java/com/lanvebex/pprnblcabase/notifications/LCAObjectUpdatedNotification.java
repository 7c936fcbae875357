/*
 * Builds "ObjectUpdated" notifications whose target is the portal UID of an updated object, or the
 * UID that object redirects to when it exposes LCAObjectUpdatedRedirectIF. Listeners are
 * registered, removed and notified through one CATHookup kept as a session property, so
 * addCallback, removeCallback and send called with the same session share that hookup. The
 * redirect interface class is looked up by name on first use and then cached in a static field.
 */
package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

/**
 * Class for managing Object Updated Notification
 */

public class LCAObjectUpdatedNotification extends LCAPortalUIDHookupNotification {

	/**
	 * UID of the updated object before any redirection; stays null when built from the single-UID
	 * constructor.
	 */
	PortalUID _origUID		= null;
	
	static Class redirectIFClass = null;

	/**
	 * Gets the Object Updated Hook Up for given Session.
	 * @param session current session.
	 * @return CATHookup class
	 */
	public static CATHookup getObjectUpdatedHookup(CATSession session) {
		// One hookup is kept per session
		CATHookup hookup = (CATHookup) session.getProperty("LCAObjectUpdatedNotification.CATHookup");
		// Created on the first call for a session and stored, so later calls with that session get
		// the same instance.
		if (hookup == null) {
			hookup = new CATHookup();
			session.setProperty("LCAObjectUpdatedNotification.CATHookup",hookup);
		}
		return hookup;
	}

	// ------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------

	public LCAObjectUpdatedNotification(CATSession session, ENOVIDataObject updatedObject)
	{
		// The target passed up is the redirected UID, while _origUID keeps the object's own UID.
		super(getTargetPortalUID(session, updatedObject), "ObjectUpdated");
		_origUID = LCAJPortalUtils.getPortalUID(session, updatedObject);
		
	}

	public LCAObjectUpdatedNotification(CATSession session, PortalUID uid)
	{
		super(getTargetPortalUID(session, uid), "ObjectUpdated");
		_origUID = uid;
	}

	public LCAObjectUpdatedNotification(PortalUID updatedObjectUID)
	{
		// Uses the current session for the redirect, and leaves _origUID null, so
		// getOriginalPortalUID returns null here.
		super(getTargetPortalUID(CATSession.getCurrentSession(), updatedObjectUID), "ObjectUpdated");
	}

	// ------------------------------------------------------------------
	// Utility(ies)
	// ------------------------------------------------------------------

	public static PortalUID getTargetPortalUID(CATSession session, PortalUID uid) {
		// ENOVIA objects whose type supports the redirect interface are loaded and asked for their target UID
		if (uid.getAdapter().equals("ENOVIA") && ENOVWebType.getWebType(uid.getType()).supportsInterface((redirectIFClass == null ? (redirectIFClass = loadClass("com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedRedirectIF")): redirectIFClass).getName())) {
			ENOVIDataObject updateObject = LCAJPortalUtils.getPortalUIDObject(session,uid);
			LCAObjectUpdatedRedirectIF redirectIF = (LCAObjectUpdatedRedirectIF) updateObject.getInterface(redirectIFClass == null ? (redirectIFClass = loadClass("com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedRedirectIF")): redirectIFClass);
			// If the loaded object offers no redirect interface, the given uid is returned
			// unchanged.
			if (redirectIF != null) {
				uid = redirectIF.getObjectPortalUID(session, updateObject);
			}
		}
		return uid;
	}
	
	public static PortalUID getTargetPortalUID(CATSession session, ENOVIDataObject updateObject) {
		PortalUID result = null;
		// Unlike the UID overload, no adapter or type test is made; without a redirect, the
		// object's own portal UID is used.
		LCAObjectUpdatedRedirectIF redirectIF = (LCAObjectUpdatedRedirectIF) updateObject.getInterface(redirectIFClass == null ? (redirectIFClass = loadClass("com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedRedirectIF")): redirectIFClass);
		if (redirectIF != null) {
			result = redirectIF.getObjectPortalUID(session, updateObject);
		} else {
			result = LCAJPortalUtils.getPortalUID(session, updateObject);
		}
		return result;
	}

	public LCAObjectUpdatedNotification addCallback(CATSession session, Object target, String action, Object userdata)
	{
		// The callback is bound to this notification instance inside the session-wide hookup;
		// returns this for chaining.
		getObjectUpdatedHookup(session).addCallback(this ,target, action, userdata);
		return this;
	}

	public void removeCallback(CATSession session, Object target, String action, Object userdata)
	{
		getObjectUpdatedHookup(session).removeCallback(this, target, action, userdata);
	}

	public LCAObjectUpdatedNotification send(CATSession session)
	{
		// Dispatches through the session hookup and returns this so creation and sending can be
		// chained.
		getObjectUpdatedHookup(session).sendNotification(this);
		return this;
	}

	public PortalUID getOriginalPortalUID() {
		return _origUID;
	}
	
	/**
	 * A missing class is rethrown as NoClassDefFoundError, so it surfaces as an Error, not a
	 * checked exception.
	 */
	static Class loadClass(String name) { 
        try {
            return Class.forName(name);
        } 
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
