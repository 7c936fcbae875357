package com.lanvebex.portalnative.proxy;

import java.awt.Frame;
import java.net.URL;
import java.util.Properties;

import sun.misc.BASE64Encoder;

public class BasicHttpAuthenticator implements DSAuthenticator {
	private String defaultUserName;
	private String defaultPassword;

	public boolean schemeSupported( String scheme ) {
		if( ProxyConfiguration.debugMode ) {
			System.out.println( "BasicHttpAuthenticator.schemeSupported("+scheme+")" );
		}
		if( (scheme != null) && scheme.equalsIgnoreCase("basic") )
			return true;
		else
			return false;
	}

	/**
	 * Prompts for a user name and password and builds the basic authorization credentials.
	 *
	 * @param url the url which got 401
	 * @param scheme one of the schemes supported in schemeSupported()
	 * @return the Base64 encoded "name:password" string, or null if cancelled or unsupported
	 */
	public String authString(URL url, String scheme, String realm, boolean canPrompt) {
		if( ProxyConfiguration.debugMode ) {
			System.out.println( "BasicHttpAuthenticator.authString("+url+", "+scheme+", "+realm+")" );
		}
		// Scheme comparison is case insensitive
		if ( (scheme == null) || !scheme.equalsIgnoreCase("basic"))
			return null;

		// Without permission to prompt, no dialog is shown and no credentials are returned, and a
		// stack trace is printed to locate the caller.
		if (!canPrompt) {
			System.err.println("BasicHttpAuthenticator.authString: It is unsafe to display UserPasswordDialog !");
			Thread.dumpStack();
			return null;
		}

		// Make a modal dialog to get the user name and password.
		String title = "Enter Network Password";
		boolean createdHereFrame = false;
		// A temporary frame is created only when none is configured, and it is disposed once the
		// dialog closes.
		Frame parentFrame = ProxyConfiguration.getParentFrame();
		if( null == parentFrame ) {
			parentFrame = new Frame(title);
			createdHereFrame = true;
			parentFrame.show();
		}
		UserPasswordDialog dialog = new UserPasswordDialog(parentFrame, title,
				" \nPlease type your user name and password.\n" +
						"Proxy server: " + url.getHost() + ":" + url.getPort() + "\n" +
						"Realm: " + realm + "\n ",
						defaultUserName, defaultPassword
		);
		// The dialog is modal, so the code below runs only after the user has answered.
		dialog.show();

		// Save proxy properties
		Properties props = System.getProperties();
		// The http.proxySet property is set even when the dialog is cancelled.
		props.put("http.proxySet","true");
		System.setProperties(props);

		if( createdHereFrame ) {
			parentFrame.dispose();
		}

		// Reply 1 means the dialog was cancelled
		if (dialog.getReply() == 1) {
			return null;
		}
		else {
			return makeBasicAuthorizationString(dialog.getUser(), dialog.getPassword());
		}
	}

	// Return the Base64 encoding of "name:password", or null if either is missing or empty.
	private static String makeBasicAuthorizationString(String userName, String password) {
		// Both parts are trimmed, so "  bob " with "pw" gives "bob:pw" before encoding.
		if ((userName==null) || (password==null))
			return null;
		userName = userName.trim();
		password = password.trim();
		if (userName.length()==0 || password.length()==0) return null;
		String decodedResult = userName + ":" + password;
		// The bytes come from the platform default charset.
		return new BASE64Encoder().encode(decodedResult.getBytes());
	}

	/**
	 * Specify the default user name and password to use for basic authorization.
	 * @param name A valid user name
	 * @param password The password corresponding to the name
	 */
	public void setDefaultUserNameAndPassword( String name, String password )
	{
		this.defaultUserName = name;
		this.defaultPassword = password;
	}
}
