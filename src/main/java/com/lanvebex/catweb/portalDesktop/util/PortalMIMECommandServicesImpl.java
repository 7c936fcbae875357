package com.lanvebex.catweb.portalDesktop.util;

import com.lanvebex.catweb.base.net.registry.PortalMIMECommandServicesIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

/** Implementation of PortalMIMECommandServicesIF
 * 
 * @see com.lanvebex.catweb.base.net.registry.PortalMIMECommandServicesIF
 *
 */
public class PortalMIMECommandServicesImpl implements PortalMIMECommandServicesIF {
	
	private static PortalMIMECommandServicesImpl instance = null;
	private static Trace trace = Trace.getInstance("PortalMIMECommandServices");

	private PortalMIMECommandServicesImpl() {
	}

	/** An instance of the PortalMIMECommandServicesImpl object.
	 * 
	 * @return the instance of the PortalMIMECommandServicesImpl object. 
	 * It only doesn't exist if it was never called before.
	 * 
	 */
	public static PortalMIMECommandServicesImpl getInstance() {
		if (instance == null)
			instance = new PortalMIMECommandServicesImpl();
		return instance;
	}

	/** Translates the name of the mime type
	 *  action into a command understood by
	 *  PortalDesktop.
	 * 
     * @param command required in translation
     * @return the translated command
     */
	public String translateCommand(String command) {
		// The translation comes from the widgets string table of DSWebtopLanguage, keyed by the
		// command name.
		String translatedCommand = DSWebtopLanguage.getWidgetsString(command);
		trace.println("asking for translation of [" 
				+ command + "] => [" 
				+ translatedCommand + "]");
		return translatedCommand;
	}
}
