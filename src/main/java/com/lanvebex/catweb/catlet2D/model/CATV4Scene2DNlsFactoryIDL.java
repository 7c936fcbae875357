/*
 * Remote factory interface whose create returns a CATV4Scene2DModelNlsIDL reference.
 */
package com.lanvebex.catweb.catlet2D.model;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATV4Scene2DNlsFactoryIDL extends CATFactoryIDL 
{
  CATV4Scene2DModelNlsIDL  create ();

  Object _deref();
}
