/*
 * Declares the engine-side counterpart of the process context: its initProcess also takes the user
 * execution context, run takes a parameter table, and back is paired with an isBackSupported
 * query.
 */
package com.lanvebex.corefoundation.BOEngineInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;

import java.util.Hashtable;

/**
 * The BO process engine interface.
 *
 */
public interface BOProcessEngine {

  /* Process management */
  public BOuid initProcess(BOuid father_uid, BOUserExeContext context, BOuid[] inputs) throws BOException;
  public BOResult run(BOuid father_uid, Hashtable parameters) throws BOException;
  public BOResult back(BOuid father_uid) throws BOException;
  public boolean isBackSupported(BOuid bo_father);
  public void abortProcess(BOuid father_uid) throws BOException;
}
