/*
 * Exposes three static session operations: saving, checking whether a save is needed, and flushing
 * the cache. Each one calls a single VDS command class and passes its boolean result straight
 * back.
 */
package com.lanvebex.vpm.GenericSession;

import com.lanvebex.vpm.singleIDL.command.VDSFlushCache;
import com.lanvebex.vpm.singleIDL.command.VDSSave;
import com.lanvebex.vpm.singleIDL.command.VDSisSaveNeeded;

public class ENOVGenericSession {

  public static boolean saveSession(){ 
	  return VDSSave.saveSession();
  }
  public static boolean isSaveNeeded(){
	  return VDSisSaveNeeded.isSaveNeeded();
  }

  public static boolean flushCache(){
	  return VDSFlushCache.flushCache();
  }  
}
