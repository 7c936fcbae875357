/*
 * Remote factory interface whose create call returns a CATPickUrlNlsIDL object reference.
 */
package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATPickUrlFactoryNlsIDL extends CATFactoryIDL
{   
  public CATPickUrlNlsIDL create();
  public java.lang.Object _deref();
};
