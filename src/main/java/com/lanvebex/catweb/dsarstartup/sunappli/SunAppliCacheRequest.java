/*
 * Maps cache paths onto files under a relative "cache" directory, which is created the first time
 * any method needs it. A missing file is read as null. Writes, deletes, listings and directory
 * checks go straight to java.io.File. Locking always succeeds and does nothing, and the free space
 * is a fixed figure.
 */
package com.lanvebex.catweb.dsarstartup.sunappli;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

final class SunAppliCacheRequest implements com.lanvebex.catweb.dsarstartup.CacheRequest {
  public InputStream getInputStream(String path) throws java.io.IOException {
    File root = this.getRoot();
    com.lanvebex.catweb.dsarstartup.DSARTrace.print("root=[");
    com.lanvebex.catweb.dsarstartup.DSARTrace.print(root);
    com.lanvebex.catweb.dsarstartup.DSARTrace.println("]");
    com.lanvebex.catweb.dsarstartup.DSARTrace.print("name=[");
    com.lanvebex.catweb.dsarstartup.DSARTrace.print(path);
    com.lanvebex.catweb.dsarstartup.DSARTrace.println("]");
    // The path is resolved against the root, so for example "a/b.jar" opens cache/a/b.jar.
    File fichier = new File(root, path);
    try {
      // Le manque de fichier n'est signalé que par l'exception
      InputStream isRead = new java.io.FileInputStream(fichier);
      return (isRead);
    } catch (java.io.FileNotFoundException fnf) {
      // Callers must treat null as an absent entry, not as an error.
      return null;
    }
  }
  
  public OutputStream newOutputStream(String path) throws java.io.IOException {
    File root = this.getRoot();
    File fichier = new File(root, path);
    // Only the root is created, in getRoot, so a path whose subdirectories do not exist yet fails
    // here with FileNotFoundException.
    OutputStream osResu = new java.io.FileOutputStream(fichier);
    return (osResu);
  }
  
  public void remove(String path) throws java.io.IOException {
    File root = this.getRoot();
    File fichier = new File(root, path);
    // The boolean from delete is not checked, so removing an absent path simply does nothing.
    fichier.delete();
  }
  
  public String[] list(String path) throws java.io.IOException {
    File root = this.getRoot();
    File fichier = new File(root, path);
    // File.list gives null when the path is not a directory or cannot be read.
    String[] resu = fichier.list();
    return (resu);
  }
  
  public boolean isDir(String path) throws java.io.IOException {
    File root = this.getRoot();
    File fichier = new File(root, path);
    return (fichier.isDirectory());
  }
  
  public boolean lock() {
    return (true);
  }
  
  public void unlock() {
  }
  
  public int getNbKBytesAvailable() {
    // Valeur fixe
    return (1000 * 1000);
  }
  
  private File rootFile;// Voir getRoot
  
  private File getRoot() {
    // Set once and then reused. The relative name resolves against the working directory each time
    // a File built from it is used.
    if (this.rootFile == null) {
      this.rootFile = new File("cache");
      this.rootFile.mkdirs();// Si les dossiers n'existent pas déjà les créer.
    }
    return (this.rootFile);
  }
  
  SunAppliCacheRequest(SunAppliBrowserStuff msbs) {
    this.mbs = msbs;
  }
  
  private SunAppliBrowserStuff mbs;
}
