/*
 * Collection interface whose item method returns a CATIAWindowORB through a holder argument.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;

public abstract interface CATIAWindowsORB extends CATIACollectionORB
{
  public abstract int item(Any index, CATIAWindowORBHolder window);

  public abstract Object _deref();
}
