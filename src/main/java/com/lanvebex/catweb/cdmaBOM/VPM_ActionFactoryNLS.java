package com.lanvebex.catweb.cdmaBOM;

/**
 * Factory that creates the NLS variant of ActionManager.
 */
public interface VPM_ActionFactoryNLS
  extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {

  /**
   * Create and return an ActionManagerNLS.
   *
   * @return the ActionManagerNLS.
   */
  public com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionManagerNLS create();

  /**
   * used to de-reference the receiver.
   *
   * @return the de-referenced receiver.
   **/
  public Object _deref();
}
