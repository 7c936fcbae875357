package com.lanvebex.catweb.cdmaBOM;

/**
 * Factory that creates the ActionManager for VPM_Action.
 */
public interface VPM_ActionFactory
  extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {

  /**
   * Create and return an ActionManager.
   *
   * @return the ActionManager.
   */
  public com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionManager create();

  /**
   * used to de-reference the receiver.
   *
   * @return the de-referenced receiver.
   **/
  public Object _deref();
}
