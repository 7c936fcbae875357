/*
 * Remote factory interface whose create call returns a CATPickUrlIDL object reference.
 */
package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATPickUrlFactoryIDL extends CATFactoryIDL
{   
  public CATPickUrlIDL create();
   public java.lang.Object _deref();
};
