/*
 * Resolves the server host once at construction and reports whether it answers a reachability
 * probe within a timeout. isReachable() uses the inherited hostPingTimeout, and an I/O failure
 * counts as unreachable.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.savesession;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class SaveSessionServer extends SaveRestoreServer {
	InetAddress _serverAddr = null;

	/**
	 * An unknown host leaves the address null, and isReachable then returns false.
	 */
	public SaveSessionServer(String url) {
		try {
			_serverAddr = InetAddress.getByName(url);
		}
		catch (UnknownHostException ex) {
		}
	}

	boolean isReachable() {
		return isReachable(hostPingTimeout);
	}

	boolean isReachable(int timeout) {
		if (_serverAddr == null) {
			return false;
		}
		try {
			return _serverAddr.isReachable(timeout);
		}
		catch (IOException ex) {
		}
		return false;
	}
}
