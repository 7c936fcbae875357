/*
 * A minimal AppletContext for running without a browser. Audio clips, images, applets and the
 * applet list all come back as null, and status text is dropped. showDocument rewrites local help
 * URLs against the current directory and reads the HTML open command through DiversW. It splits
 * that command into arguments and runs it with the URL as the last one. Input streams are kept by
 * key in a Hashtable, so all users of one context share them.
 */
package com.lanvebex.catweb.dsarstartup.sunappli;

class SunAppliAppletContext implements java.applet.AppletContext {
  // Applet Bidon.
  public java.applet.AudioClip getAudioClip(java.net.URL url) {
    return null;
  }
  
  public java.awt.Image getImage(java.net.URL url) {
    return null;// Pas pour l'instant
  }
  
  // Applet Bidon.
  public java.applet.Applet getApplet(String name) {
    return null;
  }
  
  // Applet Bidon.
  public java.util.Enumeration getApplets() {
    return null;
  }
  
  public void showDocument(java.net.URL url) {
    com.lanvebex.catweb.dsarstartup.DSARTrace.print("showDocument=");
    com.lanvebex.catweb.dsarstartup.DSARTrace.println(url);
    // The one-argument form passes the target "_self", which the two-argument form only writes to
    // the trace.
    this.showDocument(url, "_self");
  }
  
  // Ouvre l'URL avec le navigateur associé au type text/html
  public void showDocument(java.net.URL url, String target) {
    String sUrl = url.toString();
    if (sUrl.startsWith("file:/catweb/help/")) {
      // L'idée est de changer file:/catweb en file: suivi du dossier courant car les browsers ne connaissent pas le
      // file:/catweb
      String cd = System.getProperty("user.dir");
      System.out.println("PSC: AppletContext: current dir=" + cd);

      char separator = '\\';
      char cForFile = '/';
      cd = cd.replace(separator, cForFile);

      // Lettre de lecteur : c:/... devient //c|/...
      if (cd.length() >= 2) {
        // The rewrite happens only when the second character is a colon, so a path like /home/u
        // stays as it is and gives file:/home/u/help/....
        if (cd.charAt(1) == ':') {
          char cFor5 = '|';
          String cd2 = "//" + cd.charAt(0) + cFor5 + cd.substring(2);
          cd = cd2;
        }
      }
      String sUrl2 = "file:" + cd + sUrl.substring(12);
      sUrl = sUrl2;

    }
    com.lanvebex.catweb.dsarstartup.DSARTrace.print("showDocument=");
    com.lanvebex.catweb.dsarstartup.DSARTrace.print(sUrl);
    com.lanvebex.catweb.dsarstartup.DSARTrace.print(", ");
    com.lanvebex.catweb.dsarstartup.DSARTrace.println(target);
    
    // Recherche dans la base de registre de la commande d'ouverture des pages HTML
    String sResult;
    String sKey;
    
    sKey = com.lanvebex.catweb.vmnative.jni.DiversW.findKeyForValue("text/html");
    
    com.lanvebex.catweb.dsarstartup.DSARTrace.print("The key is ");
    com.lanvebex.catweb.dsarstartup.DSARTrace.println(sKey);
    
    String sKey2 = com.lanvebex.catweb.vmnative.jni.DiversW.queryValue("", sKey);
    // The value read at the key found for text/html is used as a key name, and the launch command
    // is then read from its shell\Open\command subkey.
    String sKey3 = sKey2 + "\\shell\\Open\\command";
    String sValue3 = com.lanvebex.catweb.vmnative.jni.DiversW.queryValue("", sKey3);
    com.lanvebex.catweb.dsarstartup.DSARTrace.println(sValue3);
    sResult = sValue3;
    
    // Découpage de la commande en arguments, entre guillemets ou séparés par des espaces ; "%1" est ignoré
    int iLength = sResult.length();
    java.util.Vector vecCandidate = new java.util.Vector();
    StringBuffer sbCandidate = null;
    char cMemo = ' ';
    for (int i = 0; i < iLength; i++) {
      char cLu = sResult.charAt(i);
      if (sbCandidate == null) {// Situation initiale
        if (cLu == '"') {
          cMemo = cLu;
          sbCandidate = new StringBuffer();
        } else if (cLu == ' ') {
          // espace ignoré
        } else {// argument sans guillemets
          sbCandidate = new StringBuffer();
          sbCandidate.append(cLu);
          cMemo = ' ';
        }
      } else {// Initialisé
        if (cLu == cMemo) {
          // Fin de l'argument
          String sCandidate = sbCandidate.toString();
          if (sCandidate.compareTo("%1") != 0) {
            vecCandidate.addElement(sCandidate);
          }
          sbCandidate = null;
        } else {
          sbCandidate.append(cLu);
        }
      }
    }
    // An argument still open at the end of the string is kept too, whether it is an unquoted last
    // word or an unclosed quote.
    if (sbCandidate != null) {
      String sCandidate = sbCandidate.toString();
      if (sCandidate.compareTo("%1") != 0) {
        vecCandidate.addElement(sCandidate);
      }
    }
    int iVectorSize = vecCandidate.size();
    // One extra slot makes the URL the last argument, standing where the dropped %1 was.
    String[] arrCandidate = new String[iVectorSize + 1];
    vecCandidate.copyInto(arrCandidate);
    arrCandidate[iVectorSize] = sUrl;

    try {
      // exec with an array passes each token as its own argument, so spaces inside a quoted
      // program path are kept. A null environment means the child inherits this process's
      // environment, and it is not waited for.
      java.lang.Process proc = java.lang.Runtime.getRuntime().exec(arrCandidate, null);
    } catch (java.io.IOException ioExc) {
      com.lanvebex.catweb.dsarstartup.DSARTrace.printStackTrace(ioExc);
    }
  }
  
  public void showStatus(String status) {
  }

  // Flux partagés entre applets, rangés par clé
  private java.util.Hashtable streams = new java.util.Hashtable();

  /**
   * A null stream removes the key rather than being stored, since a Hashtable cannot hold null
   * values.
   */
  public void setStream(String key, java.io.InputStream stream) throws java.io.IOException {
    if (stream == null)
      streams.remove(key);
    else
      streams.put(key, stream);
  }

  public java.io.InputStream getStream(String key) {
    return (java.io.InputStream) streams.get(key);
  }

  /**
   * The iterator runs over the live key set, so calling setStream during iteration makes it throw
   * ConcurrentModificationException.
   */
  public java.util.Iterator getStreamKeys() {
    return streams.keySet().iterator();
  }
}
