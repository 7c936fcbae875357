/*
 * Adds to CATIACameraORB a 3D viewpoint getter that fills a CATIAViewpoint3DORBHolder and a setter
 * that takes a CATIAViewpoint3DORB, both returning an int.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATIACamera3DORB
  extends CATIACameraORB
{

  public abstract int getViewpoint3D(CATIAViewpoint3DORBHolder newMember);

  public abstract int setViewpoint3D(CATIAViewpoint3DORB newMember);

  public abstract Object _deref();
} // CATIACamera3DORB
