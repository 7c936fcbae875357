/*
 * Load applet variant for the Netscape JVM: after parsing parameters it enables and checks the
 * UniversalConnect privilege through PrivilegeManager, then opens a localhost socket on the parsed
 * port for DMUV5LightBackBoneManager.getCom.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import java.net.Socket;

import netscape.security.PrivilegeManager;

public class DMUV5LoadAppletNS extends DMUV5LoadApplet
{
	public void init()
	{
		System.out.println("R13 version for netscape - 22/08/03");
		showStatus("initializing DMUV5LoadApplet..." );
		done=false;
		parseParam();
		
		System.out.println("security checks for netscape:");
		try {
			System.out.println("UniversalConnect");
			// The privilege is enabled before the socket is opened; any exception, including one
			// from an unset port of -1, is logged and init still completes.
			PrivilegeManager.enablePrivilege("UniversalConnect");
			PrivilegeManager.checkPrivilegeEnabled("UniversalConnect");
			System.out.println("init socket on localhost:" + portnumber);
			DMUV5LightBackBoneManager.getCom(new Socket("localhost",
					portnumber));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("security checks failed");
		}
		System.out.println("security checks done");
    }
}
