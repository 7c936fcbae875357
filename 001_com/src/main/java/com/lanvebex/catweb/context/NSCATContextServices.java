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
		enablePrivilege(UFA); // retry until the privilege is granted
		PrivilegeManager.enablePrivilege(UFA); // enable UFA privilege
		return new FileOutputStream(f); // create and open the file
	}
	
	/**
	 * Spins forever while the request keeps throwing, for example when the user refuses it. All
	 * exceptions are swallowed.
	 */
	private void enablePrivilege(String droit) { // loops until the privilege request succeeds
		boolean privilegeEnabled = false;
		while (!privilegeEnabled) {
			try {
				PrivilegeManager.enablePrivilege(droit);
				privilegeEnabled = true;
			} catch (Exception e) {}
		}
	}
}
