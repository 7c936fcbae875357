/*
 * A Proxy with a null host and port 0, labelled NOPROXY.
 */
package com.lanvebex.portalnative.proxy;

class NoProxy extends Proxy {


	public NoProxy()
	{
		super( null, 0 );
	}

	public String toString() {
		return "Proxy [NOPROXY]";
	}
}
