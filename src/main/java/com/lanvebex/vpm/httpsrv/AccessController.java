package com.lanvebex.vpm.httpsrv;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Required to allow/disallow access to HTTP services according to client's address.
 * Access control can be activated or not
 * If activated (by an URI to get IP addresses allowed), access is allowed only if address is listed in this definition.
 */
class AccessController {

  // defines IP addresses allowed
  private HashMap _allowed;

  // true once a definition is loaded, even an empty one
  private boolean _active;

  /**
   * Only logged through; the constructor stores whatever it is given.
   */
  private MessageLogger _logger;


  /**
   * Constructor.
   *
   * @param logger   Messages logger.
   * @param location The address of the definition of IP addresses allowed, ala uri, ex: file://myconfig/
   *                 Use null or an empty string to disable access control.
   * @exception RuntimeException if the address are not well formed or do not contain valid host addresses
   */
  AccessController(MessageLogger logger, String location) throws RuntimeException {
    _logger = logger;
    // Starts empty so that a null location leaves control inactive and every host is allowed.
    _allowed = new HashMap();
    if (location != null)
      loadFromUri(location);

  }


  /**
   * Loads (from a stream) and creates the list of valid IP addresses
   *
   * @param stream where we receive an IP address by line
   * @exception RuntimeException if a line don't contain a valid host
   */
  private void loadFromStream(InputStream stream) throws RuntimeException {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      // read IPs from stream
      String sin;
      // Each line is one host: a literal IP or a name resolved now; the key is the numeric form,
      // so later lookups compare addresses, not names.
      while ((sin = reader.readLine()) != null) {
        try {
          // A blank line resolves to a loopback address and so allows it.
          InetAddress a = InetAddress.getByName(sin);
          String sout = a.getHostAddress();
          // A duplicate address just overwrites the same key.
          _allowed.put(sout, sin);
        } catch (UnknownHostException e) {
          // One bad line aborts the whole load; entries read before it stay in the map.
          throw new RuntimeException("HTTP access unknown host: " + sin);
        }
      }
      // Not reached when a line fails, so the reader is left open then.
      reader.close();
    } catch (IOException e) {
      throw new RuntimeException(e.getMessage());
    }
  }


  /**
   * Loads from a file.
   *
   * @param uri the relative URI of the definition file (ex: file:///usr/local/3DXpert/filename.uri)
   * @exception RuntimeException if the definition file can't be found or is erroneous
   */
  private void loadFromFile(URI uri) {
    // retrieve absolute path (file:///c:/a/b => /c:/a/b or file:///c:a/b => c:a/b)
    String s;
    if (uri.getAuthority() != null)
      s = uri.getAuthority() + uri.getPath();
    else
      s = uri.getPath();


    File f = new File(s);
    FileInputStream fs;
    try {
      fs = new FileInputStream(f);
      // Logged only after the file has opened.
      _logger.logln("HTTP access loading from " + s);
      loadFromStream(fs);
    } catch (FileNotFoundException e) {
      throw new RuntimeException(e.getMessage());
    }
  }


  /**
   * Loads from an HTTP stream (definition in an HTML server).
   *
   * @param uri the complete URI of the definition
   * @exception RuntimeException if the definition can't be read or is erroneous
   */
  private void loadFromHttp(URI uri) {
    URL url = null;
    try {
      url = uri.toURL();
    } catch (MalformedURLException e) {
      throw new RuntimeException(e.getMessage());
    }

    // The stream is closed by loadFromStream only on a full, successful read.
    try {
      InputStream stream = url.openStream();
      _logger.logln("HTTP access loading from " + url.toString());
      loadFromStream(stream);
    } catch (IOException e) {
      throw new RuntimeException(e.getMessage());
    }

  }


  /**
   * Loads the definition of allowed IP addresses.
   *
   * @param sUri the URI of the definition (ex: file:///usr/local/3DXpert/filename.prt, http://host.example/filename.prt).
   *             If empty string, access control is disabled.
   * @exception RuntimeException if the definition is erroneous
   */
  void loadFromUri(String sUri) throws RuntimeException {
    // Clearing first means a reload replaces the list instead of merging; a failed reload can
    // leave it partly filled.
    _allowed.clear();
    _active = false;

    // no definition => access control disabled
    if (sUri.length() == 0) {
      _logger.logln("HTTP access control disabled");
      return;
    }

    URI uri = null;
    try {
      uri = new URI(sUri);
    } catch (URISyntaxException e) {
      throw new RuntimeException(e.getMessage());
    }

    // A URI with no scheme, such as a bare path, gives null and fails here; only "file" and "http"
    // are accepted, matched case-sensitively.
    String scheme = uri.getScheme();
    if (scheme.equals("file")) {
      // URI w/ scheme file:
      loadFromFile(uri);
    } else if (scheme.equals("http")) {
      // URI w/ scheme http:
      loadFromHttp(uri);
    } else {
      throw new RuntimeException("Unsupported scheme: " + sUri);
    }

    // An empty definition activates control too: no remote host is then listed.
    _active = true;
    _logger.logln("HTTP access control activated");
  }


  /**
   * Indicates if we use access control.
   *
   * @return true if  IP address definitions are loaded and access control is activated
   */
  boolean isControlActive() {
    return _active || !_allowed.isEmpty();
  }


  /**
   * Indicates if host is allowed to access to the server (to send request).
   *
   * @param a the IP address of the resquester host
   * @return true if the host is allowed to sent request to server, false otherwise
   */
  boolean isHostAllowed(InetAddress a) {
    // no definition => allowed
    if (!_active && _allowed.isEmpty())
      return true;

    // With control active, a client whose address is unknown is refused.
    if (a == null)
      return false;

    // The textual address matches the keys written by loadFromStream.
    String s = a.getHostAddress();
    return _allowed.containsKey(s);
  }


}
