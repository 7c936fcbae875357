/*
 * Load applet variant that, after the usual parameter parsing, opens a socket to localhost on the
 * parsed port and passes it to DMUV5LightBackBoneManager.getCom; a failure is logged and init
 * still completes.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import java.net.Socket;

public class DMUV5LoadAppletJ2 extends DMUV5LoadApplet
{
	public void init()
	{
		System.out.println("R13 version for sun - 02/09/03");
		showStatus("initializing DMUV5LoadApplet..." );
		done=false;
		parseParam();
		
		System.out.println("security checks for java:");
		try {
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
