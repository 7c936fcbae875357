/*
 * Builds an application command for a named operation from a SOP logon token. It unwraps the token
 * through TokenUtils to its ENOVILogonToken and then to its SessionToken, and hands that session
 * token to ENOVAppCommandFactory. Any failure along the way is printed and returned as null.
 */
package com.lanvebex.catjplmsopimplev5.sopjimplev5;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class CommandFactory {
	public static ENOVIAppCommand createCommand(String iCommandName, SOPILogonToken iLogonToken) {
		try {
			ENOVILogonToken enoviLogonToken = TokenUtils.getENOVILogonToken(iLogonToken);
			// TokenUtils returns null for a null, foreign or disconnected token, and throwing here
			// sends that case to the catch below, so the caller gets null instead of an exception.
			if (enoviLogonToken == null) {
				throw new RuntimeException("ENOVILogonToken is null");
			}
			SessionToken token = enoviLogonToken.getSessionToken();
			if (token == null) {
				throw new RuntimeException("SessionToken is null");
			}
			return ENOVAppCommandFactory.createCommand(iCommandName, token);
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
	}
}
