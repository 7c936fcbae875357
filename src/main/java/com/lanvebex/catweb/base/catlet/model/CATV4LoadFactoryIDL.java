/*
 * Factory interface, extending CATFactoryIDL, whose create method returns a CATV4LoadModelIDL.
 */
package com.lanvebex.catweb.base.catlet.model;

public abstract interface CATV4LoadFactoryIDL extends CATFactoryIDL
{
  public abstract CATV4LoadModelIDL create();

  public abstract Object _deref();
}
