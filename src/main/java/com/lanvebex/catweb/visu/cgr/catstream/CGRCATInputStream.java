/*
 * Abstract InputStream whose only factory builds the MSCGRCATInputStream implementation by
 * reflection, stores the file path on it and then calls init.
 */
package com.lanvebex.catweb.visu.cgr.catstream;

import java.io.InputStream;

public abstract class CGRCATInputStream extends InputStream {
  private String path;

  final String getPath() {
    return path;
  }

  CGRCATInputStream() {
  }

  abstract void init();

  public static CGRCATInputStream getFromFile(String path) {
    try {
      Class class1 = Class.forName("com.lanvebex.catweb.visu.cgr.catstream.MSCGRCATInputStream");
      CGRCATInputStream stream = (CGRCATInputStream) class1.newInstance();
      // The path must be set before init, because init reads it through getPath; any failure is
      // printed and the factory returns null instead of a stream.
      stream.path = path;
      stream.init();
      return stream;
    } catch (Exception _ex) {
      _ex.printStackTrace();
      return null;
    }
  }
}
