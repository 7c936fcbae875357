/*
 * Exception with fixed text and code S_NotYetImplemented, carrying no cause.
 */
package com.lanvebex.com.backbone;

class CATBBexc_NotYetImplemented extends CATBackboneException
{

  /** 
   * Constructor.
   */
  CATBBexc_NotYetImplemented()
    { super("Not yet implemented",S_NotYetImplemented,null); }
}
