package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

/**
 * Interface to be implemented by the command classes needing notification of OO actions(delete, edit, instantiate)
 */
public interface PPRO2ACommandIF{  
  /**
   * Method notify of OO actions(delete, edit, consult, instantiate)
   *
   * @param session Current session
   * @param attributes attributes hashtable
   *
   * @return an action controller
   */
  public ActionCtrlIF execute(CATSession session, Hashtable attributes);  
}
