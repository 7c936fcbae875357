package com.lanvebex.catweb.base.net.url;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.portalnative.security.SecurityCalls;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/**
 * Receives the URLs sent to the running desktop by SendURL and publishes them as PortalURL
 * events (through Hookup, to the PortalURLListeners that subscribed).
 * <ul>
 * <li>At startup, the desktop connects to the startup port of the local host: a SendURL that
 *     started it waits there to hand over its URLs.
 * <li>Then it listens on the URL port of the local host for the URLs of the next SendURLs.
 * </ul>
 * The wire format is the one SendURL writes: an int count, then one UTF string per URL.
 */
public class URLServer implements Runnable {

  private static URLServer instance = null;

  private static Trace trace = Trace.getInstance("URLServer");

  private ServerSocket serverSocket;
  private Vector       listeners = new Vector();

  private URLServer() {
  }

  /**
   * Gets the URLs of the starting SendURL, if any, then starts listening on the URL port.
   * Calling it again while the server runs does nothing.
   */
  public static synchronized void startup() {
    if (instance != null)
      return;
    instance = new URLServer();
    Hookup.addPublisher(instance);

    // URLs of the SendURL that started this desktop
    Socket startSocket = null;
    try {
      startSocket = SecurityCalls.getInstance().newSocket(InetAddress.getLocalHost(), SendURL.defStartPort);
      instance.readURLs(startSocket);
    } catch (IOException e) {
      trace.println("No URL given at startup");
    } finally {
      close(startSocket);
    }

    try {
      instance.serverSocket = SecurityCalls.getInstance().newServerSocket(SendURL.defUrlPort);
    } catch (IOException e) {
      trace.println("Cannot listen on URL port " + SendURL.defUrlPort + ": " + e.getMessage());
      return;
    }
    Thread thread = new Thread(instance, "URLServer");
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * Stops listening.
   */
  public static synchronized void shutdown() {
    if (instance == null)
      return;
    URLServer server = instance;
    instance = null;
    Hookup.removePublisher(server);
    if (server.serverSocket != null) {
      try {
        server.serverSocket.close();
      } catch (IOException e) {
      }
    }
  }

  public void run() {
    ServerSocket socket = serverSocket;
    while (socket != null && !socket.isClosed()) {
      Socket client = null;
      try {
        client = SecurityCalls.getInstance().accept(socket);
        readURLs(client);
      } catch (SocketException e) {
        // closed by shutdown
        if (socket.isClosed())
          break;
        trace.println("URL reception failed: " + e.getMessage());
      } catch (IOException e) {
        trace.println("URL reception failed: " + e.getMessage());
      } finally {
        close(client);
      }
    }
  }

  /**
   * Reads the URLs sent on the socket and publishes them; the URLs that are no valid PortalURL
   * are left out.
   */
  private void readURLs(Socket socket) throws IOException {
    DataInputStream in = new DataInputStream(socket.getInputStream());
    int count = in.readInt();
    Vector urls = new Vector();
    for (int i = 0; i < count; i++) {
      String url = in.readUTF();
      trace.println("URL received: " + url);
      try {
        urls.addElement(new PortalURL(url));
      } catch (Exception e) {
        trace.println("Invalid PortalURL: " + url);
      }
    }
    if (urls.size() == 0)
      return;
    PortalURL[] list = new PortalURL[urls.size()];
    urls.copyInto(list);
    firePortalURLEvent(new PortalURLEvent(this, list, 0));
  }

  public void addPortalURLListener(PortalURLListener listener) {
    listeners.addElement(listener);
  }

  public void removePortalURLListener(PortalURLListener listener) {
    listeners.removeElement(listener);
  }

  private void firePortalURLEvent(PortalURLEvent event) {
    Vector targets = (Vector) listeners.clone();
    for (int i = 0; i < targets.size(); i++)
      ((PortalURLListener) targets.elementAt(i)).portalURLSelected(event);
  }

  private static void close(Socket socket) {
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
      }
    }
  }
}
