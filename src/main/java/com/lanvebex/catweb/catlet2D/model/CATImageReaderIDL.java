package com.lanvebex.catweb.catlet2D.model;

public interface CATImageReaderIDL extends org.omg.CORBA.Object {
  /**
   * The info holder is an out value that the call fills with raster details beside the returned
   * bytes; pn picks the page.
   */
  public byte[] readImage(com.lanvebex.catweb.base.util.NlsString path, int pn,
    com.lanvebex.catweb.catlet2D.model.RasterInfoHolder info);

  /**
   * Returns the page count for the document at path.
   */
  public int getNumberOfPages(com.lanvebex.catweb.base.util.NlsString path);

  /**
   * Gets a reference to the implementation object incarnating this IDL
   * interface.
   */
  java.lang.Object _deref();
}
