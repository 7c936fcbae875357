/*
 * Adds to CATIACameraORB a 2D viewpoint getter that fills a holder and a setter that takes the
 * viewpoint, both returning an int.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATIACamera2DORB
  extends CATIACameraORB
{

  public abstract int getViewpoint2D(CATIAViewpoint2DORBHolder newMember);

  public abstract int setViewpoint2D(CATIAViewpoint2DORB newMember);

  public abstract Object _deref();
} // CATIACamera2DORB
