/*
 * Parses a query string into a Hashtable: pairs are split on '&', and each pair at its first '=';
 * null input returns null.
 */
package com.lanvebex.PPRNBGraphApplet.applet.services;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class AppletServices {
  
  public static Hashtable extractParameters(String queryString) {
    Hashtable arguments = null ;

    if (queryString != null) {
      int index = -1;

      arguments = new Hashtable();

      StringTokenizer parameters = new StringTokenizer(queryString,"&");
      while (parameters.hasMoreTokens()) {
        String bloc = parameters.nextToken();

        index = bloc.indexOf("=");
        if (index != -1) {
          // So "b=x=y" maps b to "x=y", and a repeated key keeps its last value.
          arguments.put(bloc.substring(0,index),bloc.substring(index + 1));
        }
      }

    }

    return arguments;
  }
  
}
