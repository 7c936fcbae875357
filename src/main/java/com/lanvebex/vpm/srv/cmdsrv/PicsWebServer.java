/*
 * Small HTTP command server. The constructor sets up the access list, the service objects and a
 * path-to-handler table. run installs the services in ServicesManager before entering the
 * inherited accept loop. handleConnection passes each accepted socket to a cached thread pool,
 * where a ClientThread parses one request and checks the caller against local addresses and the
 * access list. It then answers 403 or 404, or hands the response to the registered handler. The
 * table and the addresses are filled once in the constructor and only read by worker threads
 * afterwards.
 */
package com.lanvebex.vpm.srv.cmdsrv;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.HttpServer;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerInputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.vpm.srv.PicsMessageLogger;
import com.lanvebex.vpm.srv.PicsVPMConnection;
import com.lanvebex.vpm.srv.view.PicsJSPage;
import com.lanvebex.vpm.srv.view.PicsLoadPage;
import com.lanvebex.vpm.srv.view.PicsPingPage;
import com.lanvebex.vpm.srv.view.PicsStatusPage;
import com.lanvebex.vpm.srv.view.PicsStopPage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicsWebServer extends HttpServer
{
	public PicsWebServer(PicsVPMConnection connection, PicsMessageLogger logger, int port, int backlog, String allowedHosts) throws RuntimeException
	{
		super(port,backlog);
		_logger=logger;
		_PicsSettingsServices = new PicsSettingsServices();
		_PicsSandboxServices = new PicsSandboxServices();
		// An invalid allowedHosts source throws here, so the constructor fails instead of
		// returning a server.
		_PicsAccessController=new PicsAccessController(logger, allowedHosts);
		_reqmap=new HashMap();

		// A cached pool adds a thread per concurrent connection and reuses idle ones, so slow
		// handlers do not hold up the accept loop.
		_threadPool=Executors.newCachedThreadPool();
		_thisHostName=null;
		try
		{
			// The loopback addresses and this host's canonical name are what sendResponse treats
			// as local callers, who bypass the access list. If getLocalHost fails, _thisHostName
			// stays null and only that is logged.
			_localV4Address=Inet4Address.getByName("127.0.0.1");
			_localV6Address=Inet6Address.getByName("::1");
			InetAddress thisAddr=InetAddress.getLocalHost();
			_thisHostName=thisAddr.getCanonicalHostName();
			}
		catch (UnknownHostException e)
		{
			/* ignored: reported below */
		}
		catch (SecurityException e)
		{
			/* ignore here */
		}

		if (_thisHostName==null)
			_logger.logln("Can't find this host address!");

		PicsStatusPage statusPage=new PicsStatusPage(connection);

		// The root and /status share one page object; register replaces any earlier handler bound
		// to the same path.
		register("/",statusPage);
		register("/status",statusPage);
		register("/ping",new PicsPingPage(connection));
		register("/load", new PicsLoadPage(connection));
		register("/stop", new PicsStopPage(connection));
		register("/test3dcom.js", new PicsJSPage(connection));
	}

	void register(String urlPath,PicsRequestHandler h)
	{
		_reqmap.put(urlPath, h);
	}

	public void run()
	{
		_logger.logln("HTTP server started on "+_thisHostName+":"+Integer.toString(port));
		// Done before super.run starts accepting, so the services are installed before any
		// connection is handled.
		ServicesManager.initialize(_PicsSandboxServices, _PicsSettingsServices);
		/*
		 * start serving
		 */
		super.run();
		// super.run returns when serving ends; shutdown then lets queued client tasks finish but
		// takes no new ones.
		_threadPool.shutdown();
		_logger.logln("HTTP stopped");
	}

	public void handleConnection(Socket newremoteSocket)
	{
		_threadPool.execute(new ClientThread(newremoteSocket));
	}

	private class ClientThread implements Runnable
	{
		private Socket _remoteSocket;

		ClientThread(Socket newremoteSocket)
		{
			_remoteSocket=newremoteSocket;
		}

		public void run()
		{
			try {
				// A 500 ms read timeout keeps a silent client from holding a pool thread; if it
				// reaches here as an IOException it is only printed.
				_remoteSocket.setSoTimeout(500);

				InputStream serverinputstream = _remoteSocket.getInputStream();
				ServerInputStream serverinputstream1 = new ServerInputStream(serverinputstream);

				RequestParser reqParse;

				reqParse = new RequestParser(_remoteSocket,serverinputstream1);

				String path=reqParse.getRequestURI();
				// An empty request path gets no reply at all, and the finally block still closes
				// the socket.
				if (path.length()>0)
					sendResponse(reqParse,path);
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try {
					// Closing here ends every connection after one request, whichever branch
					// answered it.
					_remoteSocket.close();
				}
				catch(IOException e)
				{
					/* ignore */
				}
			}
		}

		void sendResponse(RequestParser reqParse,String path) throws IOException
		{
			SocketAddress sa=_remoteSocket.getRemoteSocketAddress();
			InetAddress remoteHostAddr=null;

			if (sa instanceof InetSocketAddress)
			{
				InetSocketAddress isa=(InetSocketAddress)sa;

				remoteHostAddr=isa.getAddress();
			}

			// Reverse lookup of the caller. An unknown address gives "?", which never equals
			// _thisHostName, so only the access list can admit it.
			String remoteHostName=(remoteHostAddr!=null)?remoteHostAddr.getCanonicalHostName():"?";
			boolean isLocalAddress=remoteHostName.equals(_thisHostName)
		        	|| (remoteHostAddr!=null && (remoteHostAddr.equals(_localV4Address)
		        	|| remoteHostAddr.equals(_localV6Address)));

			_logger.logln("HTTP received '"+path+"' from "+remoteHostName);

			OutputStream serveroutputstream = _remoteSocket.getOutputStream();
			ServerOutputStream serveroutputstream1 = new ServerOutputStream(serveroutputstream);

			ResponseParser _respParse = new ResponseParser(serveroutputstream1);
			serveroutputstream1.setResponse(_respParse);

			_respParse.setDateHeader("Date", new Date().getTime());
			_respParse.setHeader("Server", "Server 2015");

			boolean authorized=true;

			// Local callers pass without a list lookup; others pass when isHostAllowed accepts
			// them, and with no list loaded that is every caller.
			if (!(isLocalAddress || _PicsAccessController.isHostAllowed(remoteHostAddr)))
				authorized=false;

			if (!authorized)
			{
				_respParse.setStatus(403,"Forbidden");
				_respParse.setHeader("Content-length", "0");
				_logger.logln("HTTP not authorized");
				serveroutputstream1.flush();
				serveroutputstream1.close();
			}
			else
			{
				// Lookup uses the exact path text, so /status/ finds no handler and gets 404.
				PicsRequestHandler handler=(PicsRequestHandler)_reqmap.get(path);

				if (handler==null)
				{
					_respParse.setStatus(404,"Not Found");
					_respParse.setHeader("Content-length", "0");
					_logger.logln("HTTP '"+path+"' invalid");
					serveroutputstream1.flush();
					serveroutputstream1.close();
				}
				else
				{
					// Status 200 is preset and the stream is left to the handler, unlike the error
					// branches, which flush and close it here.
					_respParse.setStatus(200,"OK");
					_logger.logln("HTTP processing '"+path+"'");
					handler.processRequest(reqParse, _respParse);
				}
			}
		}
	}

	protected HashMap _reqmap;/* PicsRequestHandler per path */
	protected PicsAccessController _PicsAccessController;
	protected PicsSettingsServices _PicsSettingsServices;
	protected PicsSandboxServices _PicsSandboxServices;
	protected PicsMessageLogger _logger;
	protected ExecutorService _threadPool;

	/**
	 * Canonical name of this machine, or null if it could not be found; compared with each
	 * caller's canonical name.
	 */
	protected String _thisHostName;
	protected InetAddress _localV4Address;
	protected InetAddress _localV6Address;
}
