package com.lanvebex.corefoundation.BODataProviderInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;

/**
 * The "Base Object" method implementation should implement this interface.
 */
public interface BOMethodImpl {

  /**
   * Notifies the instance that its method is attached on a prototype object.
   *
   * @param proto The object on which the method is attached.
   */
  public void attachedOn(BOObject proto);

  /**
   * Notifies the instance that its method is not any more attached on a prototype object.
   *
   */
  public void detached();
}
