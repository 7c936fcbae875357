/*
 * Declares a remote factory whose create call returns a CATVisSettingsORB reference.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATVisSettingsFactoryORB extends CATFactoryIDL {

  public abstract CATVisSettingsORB create();
  public Object _deref();
}
