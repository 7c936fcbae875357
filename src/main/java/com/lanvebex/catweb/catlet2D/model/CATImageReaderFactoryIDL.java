package com.lanvebex.catweb.catlet2D.model;

/**
 * Factory whose create() hands back a CATImageReaderIDL reference.
 */
public interface CATImageReaderFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
  public CATImageReaderIDL create();

  /**
   * Gets a reference to the implementation object incarnating this IDL
   * interface.
   */
  java.lang.Object _deref();
}
