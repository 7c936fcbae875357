/*
 * Remote factory interface whose create method returns a CATMeasurerIDL reference.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATMeasurerFactoryIDL
  extends CATFactoryIDL
{
   public abstract CATMeasurerIDL create();

   public Object _deref();
}
