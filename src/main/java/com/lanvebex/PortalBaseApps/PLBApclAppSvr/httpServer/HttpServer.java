/*
 * Handles one accepted socket. It optionally rejects non-local peers, parses the request, prepares
 * a 200 response with standard headers, and passes both to the container matched by URI, falling
 * back to the file container. When the container call returns, the response stream is flushed and
 * closed and the socket closed. Local-only mode comes from the system property PES.LocalhostOnly,
 * which defaults to true.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.baseServer.BaseServer;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.system.protocol.ContainerIF;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

public class HttpServer extends BaseServer
{
	private static final String _localHostAddress = "127.0.0.1";
	private static String _realLocalHostAddress;
	/**
	 * These fields are static and set in the constructor, so the most recently constructed server
	 * decides the setting for all instances.
	 */
	private static boolean _localhostOnly = true;

	public HttpServer(int port,int depth)
	{
		super(port,depth);
		
		try {
			_realLocalHostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			// If local host resolution fails, the address is left as an empty string instead of
			// failing construction.
			_realLocalHostAddress = "";
		}
		
		String _localhostOnly_str=System.getProperties().getProperty("PES.LocalhostOnly","true").trim();
		try {
			// Boolean.valueOf is true only for "true" in any letter case, so a value such as "yes"
			// or "1" turns the restriction off.
			_localhostOnly = Boolean.valueOf(_localhostOnly_str).booleanValue();
		} catch (NumberFormatException ex) {
			System.out.println("the PES.LocalhostOnly value is incorrect! default value will be false");
			ex.printStackTrace();
			_localhostOnly = false;
		}
		PESTrace.println("HttpServer incoming request restriction to localhost is set to " + _localhostOnly);
		
	}

	private void printHeader(PrintStream ps)
	{
		ps.println("HTTP/1.0 200 Document follows\r\n"+
			"Server: localhost\r\n"+
			"Content-Type: text/html\r\n"+
			"\r\n");
	}

	private boolean checkLocalHost(Socket sk){		
		try {
			InetAddress rInetAddress = sk.getInetAddress();
			String rAddress = sk.getInetAddress().getHostAddress();
			if(rInetAddress.isLoopbackAddress() || rInetAddress.isAnyLocalAddress())
			{
				PESTrace.println("Incoming request from localhost.");
				return true;				
			}
			else
			{
				PESTrace.println("Incoming request NOT from localhost (incoming IP Address=" + rAddress + ").");
				return false;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}	
	
	public void handleConnection(Socket sk) throws IOException
	{
		boolean isLocal = true;
		PESTrace.println("Handle new Connection");
		isLocal = checkLocalHost(sk);
		PESTrace.println("isComing from localhost:"+isLocal);
		// A rejected peer gets no response bytes; its socket is simply closed below.
		if((!isLocal) && (_localhostOnly))
		{
			PESTrace.println("Personal Enterprise Server |--> Security Error : Not authorized to connect");
		}		
		else
		{	
			InputStream in = sk.getInputStream();
			ServerInputStream input = new ServerInputStream(in);
			RequestParser req = new RequestParser(sk, input);
			OutputStream out = sk.getOutputStream();
			ServerOutputStream output = new ServerOutputStream(out);
			
			ResponseParser res = new ResponseParser(output);
			output.setResponse(res);
			// Status and common headers are set before the container runs, so a container only
			// overrides what it needs.
			res.setStatus(200, "OK");
			res.setDateHeader("Date",(new Date()).getTime());
			res.setHeader("Server","Personal Enterprise Server 1.0");
			res.setHeader("MIME-Version","1.0");
			
			ContainerIF container = ContainersManager.find(req);
			req.setContainer(container);
			if (container != null)
			{
				try {
					// Container exceptions are printed here so the flush, close and socket close
					// below still run.
					container.service(req,res);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				// This fallback call is not wrapped in a try, so anything it throws leaves
				// handleConnection before the streams and socket are closed.
				ContainerIF fcontainer = ContainersManager.getFileContainer();
				if (fcontainer != null)
					fcontainer.service(req,res);
			}
			// force that java FLUSHES its buffers !!!!!!
			output.flush();
			output.close();
		}
		// Reached on both the rejected and the served path.
		sk.close();
	}
}
