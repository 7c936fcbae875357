package com.lanvebex.catweb.context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import netscape.security.PrivilegeManager;

/**
 * Some services applied to a  client context management
 *
 */
public class NSCATContextServices extends CATContextServices {

	private final static String UFA = "UniversalFileAccess";
	
	/**
	 * The privilege is enabled just before opening so that it applies to the calling frame.
	 */
	public FileOutputStream newFileOutputStream(File f) throws IOException {
		enablePrivilege(UFA); // request the privilege once
		PrivilegeManager.enablePrivilege(UFA); // enable UFA privilege
		return new FileOutputStream(f); // create and open the file
	}
	
	/**
	 * Requests the privilege once. If the request throws, for example when the user refuses it,
	 * the exception is swallowed and the caller's own request reports the refusal.
	 */
	private void enablePrivilege(String droit) { // stops after the first failed request
		boolean privilegeEnabled = false;
		while (!privilegeEnabled) {
			try {
				PrivilegeManager.enablePrivilege(droit);
				privilegeEnabled = true;
			} catch (Exception e) {
				break;
			}
		}
	}
}
