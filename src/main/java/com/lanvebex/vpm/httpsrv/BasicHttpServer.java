package com.lanvebex.vpm.httpsrv;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.HttpServer;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerInputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.vpm.utils.MessageLogger;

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
 * This is the basic HTTP server.
 * Listening port defined in the command line.
 */
public class BasicHttpServer extends HttpServer {


  protected SettingsServices _settingsServices;
  protected SandboxServices _sandboxServices;
  // associates URL <-> handler
  protected HashMap _reqmap;
  // message log
  protected MessageLogger _logger;
  // controls access to server (prohibits if not allowed)
  protected AccessController _accessController;

  /**
   * One task per connection on a cached pool, so threads are not capped.
   */
  protected ExecutorService _threadPool;

  protected String _thisHostName;

  protected InetAddress _localV4Address;

  protected InetAddress _localV6Address;

  /**
   * Constructor.
   * If success, server is ready to listen.
   * If failure, server is not created and an runtime exception is raised.
   *
   * @param logger         message log.
   * @param port           the port to listen on.
   * @param backLog        the maximum length of the queue. If a connection indication arrives when the queue
   *                       is full, the connection is refused.
   * @param allowedAdrress the address of the definition of IP addresses allowed, ala uri, ex: file://myconfig/
   *                       Use null or an empty string to disable access control.
   * @throws RuntimeException if creation failed
   */
  public BasicHttpServer(MessageLogger logger, int port, int backLog, String allowedAdrress) throws RuntimeException {
    // The listening socket is set up by the superclass before any field here is set.
    super(port, backLog);
    _logger = logger;
    _settingsServices = new SettingsServices();
    _sandboxServices = new SandboxServices();

    // A bad definition throws from here and the server is not created.
    _accessController = new AccessController(logger, allowedAdrress);
    _reqmap = new HashMap();
    _threadPool = Executors.newCachedThreadPool();

    // get host name and IP address
    _thisHostName = null;
    try {
      // The loopback addresses are set first, so they still count as local when this host's
      // name can't be found.
      _localV4Address = Inet4Address.getByName("127.0.0.1");
      _localV6Address = Inet6Address.getByName("::1");
      _thisHostName = InetAddress.getLocalHost().getCanonicalHostName();
    } catch (UnknownHostException e) {
      ; // null value => '_thisHostName' is used => filtered
    } catch (SecurityException e2) {
      ; // null value => '_thisHostName' is used => filtered
    }
    if (_thisHostName == null) {
      _logger.logln("Can't find this host address!");
    }

  }

  /**
   * Used to link handler names (used in request) and handler instances.
   * This method is called by the derived class to register other handlers.
   *
   * @param reqName referenced name in request ("/test")
   * @param handler The handler instance
   */
  protected void register(String reqName, RequestHandler handler) {
    _reqmap.put(reqName, handler);
  }

  /**
   * The standard run method.
   */
  public void run() {
    try {
      // _thisHostName may be null here and is printed as "null".
      _logger.logln("HTTP server started on " + _thisHostName + ":" + Integer.toString(port));
      // Must run before super.run() so services are ready when the first connection is handled.
      ServicesManager.initialize(_sandboxServices, _settingsServices);
      super.run();
    } finally {
      // Stops new tasks once the accept loop ends; running requests may still finish.
      _threadPool.shutdown();
      _logger.logln("HTTP stopped");
    }
  }


  public void handleConnection(Socket s) {
    // Returns at once so the accept loop is not blocked by a slow client.
    _threadPool.execute(new ClientThread(s));
  }

  private class ClientThread implements Runnable {
    private Socket _remoteSocket;

    ClientThread(Socket s) {
      _remoteSocket = s;
    }

    public void run() {
      boolean answered = false;
      try {
        // Reads time out after 500 ms, so a silent client raises an IOException instead of holding
        // a thread.
        _remoteSocket.setSoTimeout(500);
        InputStream is = _remoteSocket.getInputStream();
        ServerInputStream si = new ServerInputStream(is);
        RequestParser req = new MyRequestParser(_remoteSocket, si);
        String s = req.getRequestURI();

        // An empty URI, produced by an unparsable request line, gets no response at all.
        if (s.length() > 0) {
          sendResponse(req, s);
          answered = true;
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // A handler may answer later from a thread of its own (XCADMsgPage waits for its job), so
        // the socket is closed here only when no response was handed on.
        if (!answered) {
          try {
            _remoteSocket.close();
          } catch (IOException e) {
            ; // already closed
          }
        }
      }
    }


    void sendResponse(RequestParser req, String requestURI) throws IOException {
      // calculate the remote address
      SocketAddress sa = _remoteSocket.getRemoteSocketAddress();
      InetAddress addr = (sa instanceof InetSocketAddress) ? ((InetSocketAddress) sa).getAddress() : null;
      // "?" never equals a host name, so an unknown remote address is not local.
      String clientHostName = (addr != null) ? addr.getCanonicalHostName() : "?";
      // unresolved local host name or loopback addresses are null when lookup failed
      boolean localAddress = clientHostName.equals(_thisHostName)
          || (addr != null && (addr.equals(_localV4Address) || addr.equals(_localV6Address)));

      _logger.logln("HTTP received '" + requestURI + "' from " + clientHostName);

      // The status and headers are set before anything is flushed, so they reach the client.
      OutputStream os = _remoteSocket.getOutputStream();
      ServerOutputStream oos = new ServerOutputStream(os);
      ResponseParser resp = new ResponseParser(oos);
      oos.setResponse(resp);

      // set HTTP mandatory headers
      resp.setDateHeader("Date", new Date().getTime());
      resp.setHeader("Server", "XCAD Server 20110127");

      // be sure that 'clientHostName' is an allowed host
      boolean allowed = localAddress || _accessController.isHostAllowed(addr);

      if (!allowed) {
        resp.setStatus(403, "Forbidden");
        resp.setHeader("Content-length", "0");
        _logger.logln("HTTP not authorized");
        oos.flush();
        oos.close();
        return;
      }

      // find the handler linked to the request URI
      RequestHandler h = (RequestHandler) _reqmap.get(requestURI);

      if (h == null) {
        resp.setStatus(404, "Not Found");
        resp.setHeader("Content-length", "0");
        _logger.logln("HTTP '" + requestURI + "' invalid");
        oos.flush();
        oos.close();
        return;
      }

      // The handler sees whether the client is remote and may answer by itself; when it returns
      // true, nothing more is written here.
      boolean redirect = h.sendResponseIfNotRemote(!localAddress, resp);
      if (redirect) {
        _logger.logln("HTTP remote host " + clientHostName + " not allowed for " + requestURI);
        return;
      }

      // give request to matching handler (ie the one that handler the request name)
      // by default status = success (HTTP 200) (until the handler decides to pass a new status)
      resp.setStatus(200, "OK");
      _logger.logln("HTTP processing '" + requestURI + "'");

      h.processRequest(req, resp);
    }
  }
}
