package com.lanvebex.catweb.catlet2D.model;

/**
 * Factory whose create() hands back a CATExtDocToCGMIDL reference.
 */
public interface CATExtDocToCGMFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
  public CATExtDocToCGMIDL create();

  /**
   * Gets a reference to the implementation object incarnating this IDL
   * interface.
   */
  java.lang.Object _deref();
}
