/*
 * Remote factory interface whose create method returns a CATClashIDL reference.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATClashFactoryIDL
  extends CATFactoryIDL
{
   public abstract CATClashIDL create();

   public Object _deref();
}
