/*
 * Base remote interface, extended by CATIAApplicationORB. It reaches the owning application and
 * the parent, reads and sets a name, and looks up an item by string. Results come back through
 * holders, with an int returned from each call.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.StringHolder;

public interface CATIABaseORB
  extends CATBaseDispatchORB
{

  public abstract int getApplication(CATIAApplicationORBHolder newMember);

  public abstract int getParent(CATBaseDispatchORBHolder newMember);

  public abstract int getName(StringHolder newMember);

  public abstract int setName(String newMember);

  public abstract int getItem(String newMember, CATBaseDispatchORBHolder oRetVal);

  public abstract Object _deref();
} // CATIABaseORB
