package com.lanvebex.catweb.base.net.url;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stream handler factory of the portal: the handler of protocol "xxx" is the class
 * &lt;package&gt;.xxx.Handler, looked up first in the portal's own handler package, then in the
 * packages listed ('|' separated) in the system property java.protocol.handler.pkgs.
 * Each handler is created once and then shared.
 */
public class PortalURLStreamHandlerFactory implements URLStreamHandlerFactory {

  /** Package of the handlers of the portal itself. */
  public static final String PORTAL_HANDLERS_PACKAGE = "com.lanvebex.catweb.net.url.protocol";

  private static PortalURLStreamHandlerFactory instance = null;

  private static Trace trace = Trace.getInstance("PortalURLFactory");

  // protocol -> URLStreamHandler
  private Hashtable handlers = new Hashtable();

  private PortalURLStreamHandlerFactory() {
  }

  public static synchronized PortalURLStreamHandlerFactory getInstance() {
    if (instance == null)
      instance = new PortalURLStreamHandlerFactory();
    return instance;
  }

  /**
   * Returns the handler of the protocol, or null when no package holds one.
   */
  public URLStreamHandler createURLStreamHandler(String protocol) {
    if (protocol == null)
      return null;
    String key = protocol.toLowerCase();
    URLStreamHandler handler = (URLStreamHandler) handlers.get(key);
    if (handler != null)
      return handler;

    Vector packages = new Vector();
    packages.addElement(PORTAL_HANDLERS_PACKAGE);
    String list = null;
    try {
      list = BrowserServices.get().getSystemProperty("java.protocol.handler.pkgs");
    } catch (Throwable t) {
      trace.println("Cannot get the list of the handler packages");
    }
    if (list != null) {
      StringTokenizer st = new StringTokenizer(list, "|");
      while (st.hasMoreTokens()) {
        String pkg = st.nextToken().trim();
        if (pkg.length() > 0 && !packages.contains(pkg))
          packages.addElement(pkg);
      }
    }

    for (int i = 0; i < packages.size() && handler == null; i++) {
      String className = packages.elementAt(i) + "." + key + ".Handler";
      try {
        Object o = Class.forName(className).getDeclaredConstructor().newInstance();
        if (o instanceof URLStreamHandler)
          handler = (URLStreamHandler) o;
      } catch (Throwable t) {
        // not in this package (or not usable): try the next one
      }
    }

    if (handler != null) {
      trace.println("handler for " + protocol + " : " + handler.getClass().getName());
      handlers.put(key, handler);
    } else {
      trace.println("no handler for " + protocol);
    }
    return handler;
  }
}
