package com.lanvebex.catweb.jdialog;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSession;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSessionBindingEvent;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSessionBindingListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

/**
 *	This class specializes CATSession for PES
 */
public class CATPESSession
extends CATSession
	implements HttpSessionBindingListener {

	/**
	 *	Construct a session with specified user,
	 *	preferred language and environment.
	 * @param iUser User
	 * @param iLanguage Preffered language
	 * @param iDefaultEnvrionment Default environment
	 * @param iPO PO of the session, may be null
	 */
	public CATPESSession(CATIUser iUser, String iLanguage, String iDefaultEnvrionment, CATPO iPO) {
		super(iUser, iLanguage, iDefaultEnvrionment, iPO);

		// iUser must not be null here, because its name is read.
		_trace.println("New session for " + iUser.getName());
	}

	public void valueBound(HttpSessionBindingEvent event) {
	}

	/**
	 * Called when the HttpSession drops the attribute; it calls super.invalidate directly to avoid
	 * looping back through removeAttribute.
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
		_trace.println("Session unbounded for " + getUser().getName());
		super.invalidate();
	}


	/**
	 *	Close session
	 */
	public void invalidate() {
		_trace.println("End of session for " + getUser().getName());

		// When an HttpSession is linked, closing is done by removing the attribute, which fires
		// valueUnbound and then the real invalidate; otherwise the session is closed directly.
		HttpSession session = (HttpSession) getProperty("HTTP.SessionObject");
		if ( session != null ) {
			session.removeAttribute("CATJSystem.CATSession");
		}
		else {
			super.invalidate();
		}
	}

// Members

	private static CATTrace _trace = CATTrace.getTrace("CATPESSession");

}
