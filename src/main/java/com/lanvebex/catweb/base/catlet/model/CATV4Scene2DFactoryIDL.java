/*
 * Factory interface, extending CATFactoryIDL, whose create method returns a CATV4Scene2DModelIDL.
 */
package com.lanvebex.catweb.base.catlet.model;

public abstract interface CATV4Scene2DFactoryIDL extends CATFactoryIDL
{
  public abstract CATV4Scene2DModelIDL create();

  public abstract Object _deref();
}
