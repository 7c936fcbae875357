/*
 * Sets up logging and HTTP settings, then hands control to DSARStartup.main2. Unless the system
 * property ODTENV is "true", standard output and error are sent to javalog.txt in the working
 * directory. The HTTP proxy properties are then removed and the HTTP client's properties are reset
 * before the arguments are passed on.
 */
package com.lanvebex.catweb.dsarstartup.sunappli;

// Launch the SUN appli !

final public class Main {
  public static void main( String[] args) {
    // Only the exact value "true" keeps output on the console; if the property is absent or has
    // any other value, output goes to the log file.
    if ("true".equals(System.getProperty("ODTENV"))) {
    } else {
      try {
        //Création du fichier où seront loggées les informations
        java.io.FileOutputStream fos = new java.io.FileOutputStream("javalog.txt");
        //Utilisation d'un buffer pour améliorer les performances
        java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(fos);
        //Le booléen spécifie que le buffer est vidé régulièrement
        java.io.PrintStream psTraces = new java.io.PrintStream(bos, true);
        System.setOut(psTraces);
        // Output and error share one PrintStream, so their lines mix in javalog.txt in the order
        // they are written.
        System.setErr(psTraces);
      } catch (java.io.IOException e) {
      }
    }
    java.util.Properties prop = null;
    prop = System.getProperties();
    final String key1 = "http.proxySet";
    prop.remove(key1);
    final String key2 = "http.proxyHost";
    prop.remove(key2);
    final String key3 = "http.proxyPort";
    prop.remove(key3);
    // getProperties returns the live Properties object, so the removals above are what is set back
    // here.
    java.lang.System.setProperties(prop);
    // Essai pour enlever le proxy server
    sun.net.www.http.HttpClient.resetProperties();
    // This runs only after the proxy keys are gone, so code started from main2 sees no proxy
    // properties.
    com.lanvebex.catweb.dsarstartup.DSARStartup.main2(args);
  }
}
