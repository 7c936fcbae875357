/*
 * Declares the remote operations as a CORBA object interface; callers hold a reference and pass
 * document and file paths as plain strings.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Server object that turns external 2D documents into CGM: copies a CGM file into the publish
 * directory, or transfers a document as a scene streamer.
 */
public interface CATExtDocToCGMIDL extends org.omg.CORBA.Object {
  /**
   * Copies the CGM file inputCGM of the document docPath to the publish directory and returns
   * the path of the copy.
   */
  public String copyCGMToPubDir(String inputCGM, String docPath);

  /**
   * Returns a reference to the streamer of the scene converted from the document docPath.
   */
  public org.omg.CORBA.Object transferScene(String docPath);

  public Object _deref();
}
