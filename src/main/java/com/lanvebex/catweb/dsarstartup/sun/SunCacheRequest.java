/*
 * Maps relative cache file names onto files under one root directory, which getRoot resolves on
 * first use and keeps in rootFile. Every operation joins that root with the given name and acts
 * directly on the local file system. Locking always succeeds, and the free-space figure is fixed.
 */
package com.lanvebex.catweb.dsarstartup.sun;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.dsarstartup.CacheRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class SunCacheRequest implements CacheRequest {
  private SunBrowserStuff browserStuff;
  private File rootFile;

  /**
   * Uses the browser's cache location when it is non-null. Otherwise it falls back to ".catweb"
   * under user.home, and only that fallback creates its directories. The mkdirs result is ignored.
   */
  private File getRoot() {
    if (rootFile == null) {
      String location = browserStuff.getCacheLocation();

      if (location == null) {

        String home =
          System.getProperties().getProperty("user.home");

        File rootFileDir =
          new File(home);
        rootFile = new File(rootFileDir, ".catweb");
        rootFile.mkdirs();
      }
      else
        rootFile = new File(location);
    }

    return rootFile;
  }

  SunCacheRequest(SunBrowserStuff browserStuff) {
    this.browserStuff = browserStuff;
  }

  /**
   * A missing file yields null rather than an exception, so callers must check for null. Other I/O
   * failures still propagate.
   */
  public InputStream getInputStream(String fileName)
       throws IOException {
    File root = getRoot();

    File file = new File(root, fileName);

    try {
      return new FileInputStream(file);
    }
    catch (FileNotFoundException fnfe) {
      return null;
    }
  }

  public OutputStream newOutputStream(String fileName)
       throws IOException {
    File root = getRoot();

    File file = new File(root, fileName);
    return new FileOutputStream(file);
  }

  public void remove(String fileName)
       throws IOException {
    File root = getRoot();

    File file = new File(root, fileName);
    // The delete result is ignored, so removing a missing file silently does nothing.
    file.delete();
  }

  public String[] list(String fileName)
       throws IOException {
    File root = getRoot();

    File file = new File(root, fileName);

    // File.list returns null when the path is not a directory or cannot be read.
    return file.list();
  }

  public boolean isDir(String fileName)
       throws IOException {
    File root = getRoot();

    File file = new File(root, fileName);

    return file.isDirectory();
  }

  /**
   * No lock is actually taken, and this always reports success.
   */
  public boolean lock() {
    return true;
  }

  public void unlock() {
  }

  public int getNbKBytesAvailable() {
    return 1000000; // a priori, on a assez de place.
  }
}
