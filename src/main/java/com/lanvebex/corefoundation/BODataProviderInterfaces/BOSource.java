package com.lanvebex.corefoundation.BODataProviderInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * The "Base Object" source should implement this interface.
 * The source may be a Data Source, a program, the V5 DB, etc. It's the entity
 * that provides the "Plain Old External Object"
 *
 */
public interface BOSource {

  /**
   * Returns source's name.
   */

  public String getSourceName();

  /**
   * Called to build the prototype of the object when it is being defined.
   *
   * @return the created object
   * @exception BOException If an error occurs while trying to get the object.
   */
    public BOObject newRef(BOUserExeContext exe_context, BOuid pluginUID, String pluginName, String bo_name, BOObject prototype) throws BOException;

  /**
   * This method is called when the engine needs to use the object.
   *
   * @return A BO or null if not found.
   * @exception BOException If an error occurs while trying to get the object.
   */
    public BOObject deref(BOUserExeContext exe_context, BOuid bo_uid) throws BOException;

    /**
     * Releases an object previously obtained through deref or newRef for the given context.
     */
    public void unref(BOUserExeContext exe_context, BOuid bo_uid) throws BOException;
}
