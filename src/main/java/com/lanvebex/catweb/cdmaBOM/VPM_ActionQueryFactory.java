package com.lanvebex.catweb.cdmaBOM;

/**
 * Factory that creates the QueryManager for VPM_ActionQuery.
 */
public interface VPM_ActionQueryFactory
  extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {

  /**
   * Create and return a QueryManager.
   *
   * @return the QueryManager.
   */
  public com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.QueryManager create();

  /**
   * used to de-reference the receiver.
   *
   * @return the de-referenced receiver.
   **/
  public Object _deref();
}
