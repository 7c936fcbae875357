/*
 * Remote factory interface whose create hands back a TransformModelIDL reference.
 */
package com.lanvebex.catweb.base.transform.model;

public interface TransformModelFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
  public com.lanvebex.catweb.base.transform.model.TransformModelIDL create();
  public Object _deref(); 
}
