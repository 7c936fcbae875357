package com.lanvebex.catweb.cdmaBOM;

/**
 * Factory that creates the NLS variant of QueryManager.
 */
public interface VPM_ActionQueryFactoryNLS
  extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {

  /**
   * Create and return a QueryManagerNLS.
   *
   * @return the QueryManagerNLS.
   */
  public com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS create();

  /**
   * used to de-reference the receiver.
   *
   * @return the de-referenced receiver.
   **/
  public Object _deref();
}
