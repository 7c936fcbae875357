package com.lanvebex.catweb.catlet2D.model;

/**
 * Factory whose create() hands back a CATV4Scene2DModelIDL reference.
 */
public interface CATV4Scene2DFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
  public CATV4Scene2DModelIDL create();

  /**
   * Gets a reference to the implementation object incarnating this IDL
   * interface.
   */
  java.lang.Object _deref();
}
