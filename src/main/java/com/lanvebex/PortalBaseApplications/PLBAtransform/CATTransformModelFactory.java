/*
 * Remote factory interface, extending CATFactoryIDL, whose create yields a CATTransformModel
 * reference.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATTransformModelFactory
    extends CATFactoryIDL
{
  public abstract CATTransformModel create();
  public abstract Object _deref();
}
