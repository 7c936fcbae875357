package com.lanvebex.vpm.catlet;

import com.lanvebex.catweb.base.catlet.JLogonCATlet;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;
import com.lanvebex.vpm.security.catlet.CATSecurityCATlet;

/**
 * Defers the inherited logon handling until a role has been chosen in the security CATlet.
 */
public class VPMLogonApplet extends JLogonCATlet implements SecurityListener {
	CATSecurityCATlet theCatlet;
	LogonEvent logonEvent = null;
	/**
	   * logonPerformed .
	   * when a logon occurs
	   * open the security CATlet and keep the event until a role is chosen.
	  */	 
	public void logonPerformed(LogonEvent ev) {
		// the logon has been well performed
		theCatlet = new CATSecurityCATlet();
		theCatlet.addSecurityListener(this);
		validate();
		// Kept so securityPerformed can replay this exact event once the role choice arrives.
		logonEvent = ev;
	}

	public void securityPerformed (SecurityEvent ev){
		// Unregisters first so a later event from the same CATlet does not run the logon twice.
		theCatlet.removeSecurityListener(this);
		super.logonPerformed(logonEvent);
	}
	
	public static void main(String[] args)
    {
        System.out.println("Standalone Application Java");
        // Switches the shared support code to application mode when run outside a browser.
        CommonSupport.APPLICATION_MODE=true;
    }
}
