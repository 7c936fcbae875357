/*
 * Load applet variant for the Microsoft JVM: after parsing parameters it asserts and checks
 * network I/O permission through PolicyEngine, then opens a localhost socket on the parsed port
 * for DMUV5LightBackBoneManager.getCom.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.net.Socket;

public class DMUV5LoadAppletMS extends DMUV5LoadApplet
{
	public void init()
	{
		showStatus("initializing DMUV5LoadAppletMS..." );
		System.out.println("R13 signed version for IExplorer - 22/08/03");
		done=false;
		parseParam();
		
		System.out.println("security checks for iexplorer:");
		try {
			// The permission is asserted before the socket is created; any failure, including an
			// unset port of -1, is caught and logged.
			PolicyEngine.assertPermission(PermissionID.NETIO);
			PolicyEngine.checkPermission(PermissionID.NETIO);
			System.out.println("init socket on localhost:"+portnumber);
			DMUV5LightBackBoneManager
			.getCom(new Socket("localhost", portnumber));
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("security checks failed");
		}
		System.out.println("security checks done");
    }
}
