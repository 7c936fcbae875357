/*
 * Parses an HTTP request line into method, URI and version, and a query or form string into a map
 * from each decoded name to the list of its decoded values, kept in the order received. Both
 * methods fill fields inherited from RequestParser, which decides when they are called.
 */
package com.lanvebex.vpm.httpsrv;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerInputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.URLDecoder;

import java.net.Socket;
import java.util.Vector;

/**
 * This class is just a small personalisation of <i>RequestParser</i> class;
 */
public class MyRequestParser extends RequestParser {

  public MyRequestParser(Socket sin, ServerInputStream in) {
    super(sin, in);
  }

  /**
   * Parse the request line
   *
   * @param lines The request line read from socket
   */
  public void parseRequestLine(String lines) {

    // A line is split only if it has a space after its first character; otherwise all three parts
    // are set empty, which ClientThread in BasicHttpServer treats as no request, so it closes the
    // socket.
    if (lines != null && lines.length() > 0 && lines.indexOf(" ") > 0) {
      // GET request_uri HTTP/1.0
      int start_of_request = lines.indexOf(" ");
      // The URI runs from just past the first space to the last space, so "GET /test HTTP/1.0"
      // gives method "GET", URI "/test" and version "HTTP/1.0".
      int end_of_request = lines.lastIndexOf(" ");
      method = lines.substring(0, start_of_request);
      PESTrace.println("[method] " + method + ":");
      request_uri = lines.substring(start_of_request + 1, end_of_request);
      PESTrace.println("[Before decode request_uri] " + request_uri + ":");
      PESTrace.println("[after decode request_uri] " + request_uri + ":");

      http_version = lines.substring(end_of_request + 1, lines.length());

      PESTrace.println("[http_version] " + http_version + ":");
    } else {
      method = "";
      request_uri = "";
      http_version = "";
    }

  }

  /**
   * It parses the string and put values in <i>parameters</i>
   *
   * @param buf Parameter string received
   */
  protected void parseStringForParameter(String buf) {
    String strThis = null;
    PESTrace.println("[parameters] " + buf);
    if (buf.length() > 0) {
      int found = -1;
      strThis = buf;
      int firstIndexAmp = strThis.indexOf("&", found + 2);
      // Each pair is cut at the next '&', then split at its first '=', so a value may itself
      // contain '='; a pair without '=' is dropped.
      while (firstIndexAmp != -1) {
        String paramPair = strThis.substring(found + 1, firstIndexAmp);
        int indexEqual = paramPair.indexOf("=");
        if (indexEqual != -1) {
          String attribute = URLDecoder.decode(paramPair.substring(0, indexEqual));
          String value = URLDecoder.decode(paramPair.substring(indexEqual + 1, paramPair.length()));

          // Repeated names accumulate: "a=1&b=2&a=3" maps a to [1, 3] and b to [2].
          Vector values = null;
          if (!parameters.containsKey(attribute)) {
            values = new Vector(0);
            parameters.put(attribute, values);
          } else {
            values = (Vector) parameters.get(attribute);
          }
          values.addElement(value);
        }
        found = firstIndexAmp;
        firstIndexAmp = strThis.indexOf("&", found + 1);

      }
      // The text after the last '&' (or the whole string when there is none) is the final pair,
      // handled the same way as the pairs in the loop.
      String paramPair = strThis.substring(found + 1, strThis.length());
      int indexEqual = paramPair.indexOf("=");
      if (indexEqual != -1) {
        String attribute = URLDecoder.decode(paramPair.substring(0, indexEqual));
        String value = URLDecoder.decode(paramPair.substring(indexEqual + 1, paramPair.length()));

        Vector values = null;
        if (!parameters.containsKey(attribute)) {
          values = new Vector(0);
          parameters.put(attribute, values);
        } else {
          values = (Vector) parameters.get(attribute);
        }
        values.addElement(value);
      }

    }

  }
}
