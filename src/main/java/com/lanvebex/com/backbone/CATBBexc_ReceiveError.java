package com.lanvebex.com.backbone;

//**********************************************************************
// 
// --Constructors--
//
// This exception is generated when the I/O Services
// encounters a problem during reception
//
//*********************************************************************/
class CATBBexc_ReceiveError extends CATBackboneException
{

  /** 
   * Constructor.
   */
  CATBBexc_ReceiveError(String why, int reason, Exception exc)
    { super(why,reason,exc); }
}
