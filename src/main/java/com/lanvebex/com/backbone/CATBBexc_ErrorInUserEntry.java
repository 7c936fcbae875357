/*
 * Exception for a failure inside a user-supplied message method, coded S_UserEntryErr, with the
 * cause kept.
 */
package com.lanvebex.com.backbone;

class CATBBexc_ErrorInUserEntry extends CATBackboneException
{

  /** 
   * Constructor.
   */
   CATBBexc_ErrorInUserEntry(String method,Object o, Exception exc)
    { super("Error on object "+o+" in user entry :"+method,S_UserEntryErr,exc);
    }
}
