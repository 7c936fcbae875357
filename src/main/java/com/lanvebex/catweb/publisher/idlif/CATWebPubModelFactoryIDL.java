/*
 * Declares the remote factory interface whose create() returns a CATWebPubModelIDL reference.
 */
package com.lanvebex.catweb.publisher.idlif;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATWebPubModelFactoryIDL extends CATFactoryIDL {
      public abstract CATWebPubModelIDL create();

      public java.lang.Object _deref();
}
