package com.lanvebex.catweb.cdmaBOM;

/**
 * Factory interface that produces the NLS variant of the Action2 manager.
 */
public interface VPM_Action2FactoryNLS
  extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {

  /**
   * Create and return an ActionManager2NLS.
   *
   * @return the ActionManager2NLS.
   */
  public com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS.ActionManager2NLS create();

  /**
   * used to de-reference the receiver.
   *
   * @return the de-referenced receiver.
   **/
  public Object _deref();
}
