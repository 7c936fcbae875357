/*
 * Holds a proxy's host and port, shown as "Proxy [host:port]"; subclasses can reach the
 * authorization string and its validity flag, which starts as true.
 */
package com.lanvebex.portalnative.proxy;

class Proxy 
{
	static public Proxy NOPROXY = new NoProxy();
	protected boolean _authIsValid;
	private String _host;
	private int _port;
	protected String _authorization;
	public Proxy(String host, int port)
	{
		_authIsValid = true;
		_host = host;
		_port = port;
	}
	public String toString()
	{
		return new StringBuffer("Proxy [").append(getHost())
			.append(":").append(getPort()).append("]").toString();	
	}
	
	public String getHost()
	{
		return _host;
	}
	public int getPort()
	{
		return _port;
	}
}
