package com.lanvebex.com.backbone;

//*********************************************************************/
// 
// --Constructors--
//
// This exception is generated when the I/O Services
// encounters a problem during sending
//
//*********************************************************************/
class CATBBexc_SendingError extends CATBackboneException
{

  /** 
   * Constructor.
   */
  CATBBexc_SendingError(String why, int reason,Exception exc)
    { super(why,reason,exc); }
}
