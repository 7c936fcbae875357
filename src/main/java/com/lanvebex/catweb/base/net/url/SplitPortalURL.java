package com.lanvebex.catweb.base.net.url;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

// ======================================================================
//  Parts of a portal URL.
// ======================================================================
//| Form : protocol://user:password@host:port/dataOrigin.dataExtension?arguments
//| The argument values are kept as they were written (not decoded); a name
//| given without '=' holds PortalURL.ARG_WITH_NULL_VALUE, and the values of a
//| name given several times are joined by PortalURL.ARG_WITH_MULTI_VALUE.

public class SplitPortalURL {

  private String    protocol;
  private String    host;
  private int       port = -1;
  private String    dataOrigin;
  private String    dataExtension;
  private String    username;
  private String    password;
  private Hashtable arguments;
  private Vector    argumentKeysOrder;

  public SplitPortalURL() {
  }

  /**
   * Splits the given URL text; the parts it does not hold stay unset (port -1).
   */
  public SplitPortalURL(String portalURL) {
    String rest = portalURL;
    int index = rest.indexOf(':');
    if (index > 0) {
      protocol = rest.substring(0, index);
      rest = rest.substring(index + 1);
    }

    // authority: user:password@host:port
    if (rest.startsWith("//")) {
      int end = 2;
      while (end < rest.length() && rest.charAt(end) != '/' && rest.charAt(end) != '?')
        end++;
      String authority = rest.substring(2, end);
      rest = rest.substring(end);

      int at = authority.lastIndexOf('@');
      if (at >= 0) {
        String userInfo = authority.substring(0, at);
        authority = authority.substring(at + 1);
        int colon = userInfo.indexOf(':');
        if (colon >= 0) {
          username = userInfo.substring(0, colon);
          password = userInfo.substring(colon + 1);
        } else {
          username = userInfo;
        }
      }
      host = authority;
      int colon = authority.lastIndexOf(':');
      if (colon >= 0) {
        try {
          port = Integer.parseInt(authority.substring(colon + 1));
          host = authority.substring(0, colon);
        } catch (NumberFormatException e) {
          port = -1;
        }
      }
    }

    // path and arguments
    String path = rest;
    String query = null;
    int qm = rest.indexOf('?');
    if (qm >= 0) {
      path = rest.substring(0, qm);
      query = rest.substring(qm + 1);
    }

    if (path.length() > 0) {
      // only a dot of the last segment, after its first character, starts the extension
      int segment = path.lastIndexOf('/') + 1;
      int dot = path.lastIndexOf('.');
      if (dot > segment) {
        dataOrigin = path.substring(0, dot);
        dataExtension = path.substring(dot + 1);
      } else {
        dataOrigin = path;
      }
    }

    if (query != null) {
      Hashtable args = new Hashtable();
      Vector order = new Vector();
      StringTokenizer st = new StringTokenizer(query, PortalURL.ampersand);
      while (st.hasMoreTokens()) {
        String argData = st.nextToken();
        String argName;
        String argValue;
        int iEq = argData.indexOf('=');
        if (iEq > 0) {
          argName = argData.substring(0, iEq);
          argValue = argData.substring(iEq + 1);
        } else {
          argName = argData;
          argValue = PortalURL.ARG_WITH_NULL_VALUE;
        }
        if (args.containsKey(argName))
          argValue = (String) args.get(argName) + PortalURL.ARG_WITH_MULTI_VALUE + argValue;
        args.put(argName, argValue);
        order.addElement(argName);
      }
      setOrderedArguments(args, order);
    }
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getDataOrigin() {
    return dataOrigin;
  }

  public void setDataOrigin(String dataOrigin) {
    this.dataOrigin = dataOrigin;
  }

  public String getDataExtension() {
    return dataExtension;
  }

  public void setDataExtension(String dataExtension) {
    this.dataExtension = dataExtension;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Hashtable getArguments() {
    return arguments;
  }

  /**
   * The arguments are written in the order the table gives its keys.
   */
  public void setArguments(Hashtable arguments) {
    Vector order = null;
    if (arguments != null) {
      order = new Vector();
      for (Enumeration e = arguments.keys(); e.hasMoreElements();)
        order.addElement(e.nextElement());
    }
    setOrderedArguments(arguments, order);
  }

  public void setOrderedArguments(Hashtable arguments, Vector argumentKeysOrder) {
    this.arguments = arguments;
    this.argumentKeysOrder = argumentKeysOrder;
  }

  /**
   * The list the arguments are written in; a name given several times is listed once per
   * occurrence.
   */
  public Vector getArgumentKeysOrder() {
    return argumentKeysOrder;
  }

  /**
   * Returns the text after '?', or null when no argument list was set.
   */
  public String getQuery() {
    if (arguments == null)
      return null;
    Vector order = argumentKeysOrder;
    if (order == null) {
      order = new Vector();
      for (Enumeration e = arguments.keys(); e.hasMoreElements();)
        order.addElement(e.nextElement());
    }
    StringBuffer query = new StringBuffer();
    for (int i = 0; i < order.size(); i++) {
      String name = (String) order.elementAt(i);
      String value = (String) arguments.get(name);
      if (value == null)
        continue;
      if (value.indexOf(PortalURL.ARG_WITH_MULTI_VALUE) != -1)
        value = getOrderedValue(order, i, value);
      if (query.length() > 0)
        query.append(PortalURL.ampersand);
      query.append(name);
      if (!value.equals(PortalURL.ARG_WITH_NULL_VALUE))
        query.append('=').append(value);
    }
    return query.toString();
  }

  /**
   * Returns, out of the joined values of the name listed at index, the one of that occurrence:
   * the n-th time the name appears in the list gets the n-th value.
   */
  public static String getOrderedValue(Vector argumentKeysOrder, int index, String multiValue) {
    Object name = argumentKeysOrder.elementAt(index);
    int occurrence = 0;
    for (int i = 0; i < index; i++) {
      if (name.equals(argumentKeysOrder.elementAt(i)))
        occurrence++;
    }
    int start = 0;
    for (int i = 0; i < occurrence; i++) {
      int next = multiValue.indexOf(PortalURL.ARG_WITH_MULTI_VALUE, start);
      if (next == -1)
        break;
      start = next + PortalURL.ARG_WITH_MULTI_VALUE.length();
    }
    int end = multiValue.indexOf(PortalURL.ARG_WITH_MULTI_VALUE, start);
    return (end == -1) ? multiValue.substring(start) : multiValue.substring(start, end);
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    if (protocol != null)
      buffer.append(protocol).append(':');
    if (host != null) {
      buffer.append("//");
      if (username != null) {
        buffer.append(username);
        if (password != null)
          buffer.append(':').append(password);
        buffer.append('@');
      }
      buffer.append(host);
      if (port != -1)
        buffer.append(':').append(port);
      if (host.length() > 0 && dataOrigin != null && !dataOrigin.startsWith("/"))
        buffer.append('/');
    }
    if (dataOrigin != null)
      buffer.append(dataOrigin);
    if (dataExtension != null)
      buffer.append('.').append(dataExtension);
    String query = getQuery();
    if (query != null)
      buffer.append('?').append(query);
    return buffer.toString();
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof SplitPortalURL))
      return false;
    return toString().equals(obj.toString());
  }

  public int hashCode() {
    return toString().hashCode();
  }
}
