/*
 * Converts a generic SOP logon token into this adapter's own types. getMyToken accepts only a
 * connected EV5SOPLogonTokenImpl, and getENOVILogonToken unwraps the ENOVIA token from it. Each
 * rejection prints an error to standard error and yields null, so callers test for null.
 */
package com.lanvebex.catjplmsopimplev5.sopjimplev5;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public final class TokenUtils {

	/**
	 * Returns null whenever getMyToken rejects the token, and otherwise whatever the wrapper
	 * currently holds.
	 */
	public static ENOVILogonToken getENOVILogonToken(SOPILogonToken iLogonToken) {
	    EV5SOPLogonTokenImpl logonToken = getMyToken(iLogonToken);
    	if (logonToken == null) {
    		return null;
    	}
	    return logonToken.getENOVILogonToken();
	}
	
	public static EV5SOPLogonTokenImpl getMyToken(SOPILogonToken iLogonToken) {
		EV5SOPLogonTokenImpl retVal = null;
		if (iLogonToken == null) {
			System.err.println("ERROR! iLogonToken is null");
		} else if (!(iLogonToken instanceof EV5SOPLogonTokenImpl)) {
			System.err.println("ERROR! Invalid token: "+iLogonToken);
	    } else {
	    	retVal = (EV5SOPLogonTokenImpl)iLogonToken;
			// A disconnected token is rejected just like a missing one, so disconnect makes every
			// later lookup fail.
			if (!retVal.isConnected()) {
				System.err.println("ERROR! Not connected");
				retVal = null;
			}
		}
		return retVal;
	}

}
