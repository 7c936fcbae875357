/*
 * Exception for an unusable message class, coded with the caller's reason; neither form stores a
 * cause, and the second appends the object's class name.
 */
package com.lanvebex.com.backbone;

class CATBBexc_InvalidMsgClass extends CATBackboneException
{

  /** 
   * Constructor.
   */
  CATBBexc_InvalidMsgClass(String Class, int why,Exception e)
    { super("Invalid message class  - "+Class,why,null); }

  /** 
   * Constructor.
   */
  CATBBexc_InvalidMsgClass(String why, int Reason,Object Class)
    { super("Invalid message class - "+why+Class.getClass().getName(),Reason,null); }
}
