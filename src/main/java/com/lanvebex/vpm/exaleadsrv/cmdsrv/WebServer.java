/*
 * Extends HttpServer so that each accepted socket is handled by a pooled thread. That thread
 * checks the client host and routes the request URI to a registered RequestHandler page. The
 * constructor builds the access controller, the thread pool and the route table and registers the
 * pages before the server thread starts. run initializes the services manager, runs the inherited
 * accept loop and shuts the pool down when the loop returns. ClientThread produces the 403 and 404
 * responses itself and leaves successful ones to the handler; the socket is closed afterwards
 * whatever happened.
 */
package com.lanvebex.vpm.exaleadsrv.cmdsrv;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.HttpServer;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerInputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.vpm.exaleadsrv.MessageLogger;
import com.lanvebex.vpm.exaleadsrv.VPMConnection;
import com.lanvebex.vpm.exaleadsrv.view.JSPage;
import com.lanvebex.vpm.exaleadsrv.view.LoadPage;
import com.lanvebex.vpm.exaleadsrv.view.PingPage;
import com.lanvebex.vpm.exaleadsrv.view.StatusPage;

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

/**
 * This is the asynchronous http command server.
 *
 * The handleConnection method is redefined to process the incoming dialog in a
 * pooled thread.
 *
 */
public class WebServer extends HttpServer {

    protected SettingsServices _settingsServices;
    protected SandboxServices _sandboxServices;
    protected HashMap _reqmap;
    protected MessageLogger _logger;
    protected AccessController _accessController;
    protected ExecutorService _threadPool;
    protected String _thisHostName;
    protected InetAddress _localV4Address;
    protected InetAddress _localV6Address;

    /**
     * Class constructor.
     *
     * @param commandProcessor the command processor
     * @param mlog the message logger
     * @param port the port to listen on
     * @param maxConn the maximum number of connection to use in http server
     * @param allowedHosts the URI of the allowed hosts list, empty to disable
     * access control
     * @throws RuntimeException exception if loading the access list fails
     */
    public WebServer(VPMConnection commandProcessor, MessageLogger mlog, int port,
            int maxConn, String allowedHosts) throws RuntimeException {
        // port is the inherited field that run reports in its start message.
        super(port, maxConn);

        _logger = mlog;
        _settingsServices = new SettingsServices();
        _sandboxServices = new SandboxServices();
        _accessController = new AccessController(_logger, allowedHosts);
        _reqmap = new HashMap();
        // The cached pool creates a thread per concurrent connection, reuses idle ones and sets no
        // upper bound.
        _threadPool = Executors.newCachedThreadPool();

        _thisHostName = null;
        try {
            // These loopback addresses let local requests through without consulting the access
            // controller.
            _localV4Address = Inet4Address.getByName("127.0.0.1");
            _localV6Address = Inet6Address.getByName("::1");
            _thisHostName = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException ex) {
        } catch (SecurityException ex) {
        }

        // With no host name, local requests are recognized only by their loopback address.
        if (_thisHostName == null) {
            _logger.logln("Can't find this host address!");
        }

        StatusPage statusPage = new StatusPage(commandProcessor);
        // The root path and /status share one StatusPage instance.
        register("/", statusPage);
        register("/status", statusPage);
        register("/ping", new PingPage(commandProcessor));
        register("/load", new LoadPage(commandProcessor));
        register("/test3dcom.js", new JSPage(commandProcessor));
    }

    /**
     * Only called from the constructor; the pooled threads later read the map without locking, so
     * entries must be in place before the server thread starts.
     */
    void register(String command, RequestHandler handler) {
        _reqmap.put(command, handler);
    }

    /**
     * call the super code to loop infinitely waiting for connections.
     *
     */
    @Override
    public void run() {
        _logger.logln("HTTP server started on "
                + _thisHostName + ":" + Integer.toString(port));

        // Services are initialized on the server thread before the accept loop starts.
        ServicesManager.initialize(_sandboxServices, _settingsServices);

        super.run();

        // shutdown stops new tasks but lets requests already running finish; it does not wait for
        // them.
        _threadPool.shutdown();
        _logger.logln("HTTP stopped");
    }

    /**
     * captures accept of connection and process it in the ClientThread class
     * below.
     *
     * @param clientSocket the socket to service
     */
    @Override
    public void handleConnection(Socket clientSocket) {
        // The socket is handed to the pool so the accept loop can go back to waiting at once.
        _threadPool.execute(new ClientThread(clientSocket));
    }

    private class ClientThread implements Runnable {

        private Socket _remoteSocket;

        ClientThread(Socket s) {
            _remoteSocket = s;
        }

        @Override
        public void run() {
            // A client that stays silent for 500 ms makes a read throw SocketTimeoutException, an
            // IOException, which is printed here.
            try {
                // Set socket timeout
                _remoteSocket.setSoTimeout(500);
                // Receive request on the remote socket InputStream
                InputStream isr = _remoteSocket.getInputStream();
                // Wrap the input stream for the request parser
                ServerInputStream sin = new ServerInputStream(isr);
                // Start parsing the request header
                RequestParser rp = new RequestParser(_remoteSocket, sin);
                // Get the request URI
                String reqURI = rp.getRequestURI();
                // If the URI was correctly read, we respond
                if (reqURI.length() > 0) {
                    this.sendResponse(rp, reqURI);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // Close the socket whatever happened, so no descriptor is left open
                try {
                    _remoteSocket.close();
                } catch (IOException ex) {
                }
            }
        }

        void sendResponse(RequestParser rp, String command) throws IOException {
            SocketAddress saddr = _remoteSocket.getRemoteSocketAddress();
            InetAddress iaddr = (saddr instanceof InetSocketAddress)
                    ? ((InetSocketAddress) saddr).getAddress()
                    : null;
            // The canonical name may need a reverse lookup, which runs on the pooled thread before
            // anything is written.
            String hostName = (iaddr != null) ? iaddr.getCanonicalHostName() : "?";

            boolean isLocalRequest = hostName.equals(_thisHostName)
                    || (iaddr != null && (iaddr.equals(_localV4Address) || iaddr.equals(_localV6Address)));

            _logger.logln("HTTP received '" + command + "' from " + hostName);

            OutputStream os = _remoteSocket.getOutputStream();
            ServerOutputStream sout = new ServerOutputStream(os);
            ResponseParser resp = new ResponseParser(sout);
            sout.setResponse(resp);

            resp.setDateHeader("Date", (new java.util.Date()).getTime());
            resp.setHeader("Server", "Exalead Server 20141208");

            // The host check comes before route lookup, so a refused host gets 403 for every path,
            // including unknown ones.
            boolean allowed = isLocalRequest || _accessController.isHostAllowed(iaddr);

            if (!allowed) {
                resp.setStatus(403, "Forbidden");
                resp.setHeader("Content-length", "0");
                _logger.logln("HTTP not authorized");
                sout.flush();
                sout.close();
                return;
            }

            // Routes match the exact URI string, so /status/ or /STATUS gives 404.
            RequestHandler handler = (RequestHandler) _reqmap.get(command);
            if (handler == null) {
                resp.setStatus(404, "Not Found");
                resp.setHeader("Content-length", "0");
                _logger.logln("HTTP '" + command + "' invalid");
                sout.flush();
                sout.close();
                return;
            }

            resp.setStatus(200, "OK");
            _logger.logln("HTTP processing '" + command + "'");
            // The handler writes the body; the socket is closed in ClientThread.run once it
            // returns.
            handler.processRequest(rp, resp);
        }
    }
}
