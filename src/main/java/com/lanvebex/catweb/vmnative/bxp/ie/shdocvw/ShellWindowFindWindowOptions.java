/*
 * Named bit values of one enumeration plus its class id; 1, 2 and 4 are separate bits, so they can
 * be OR-ed, e.g. 1 | 2 = 3.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.Guid;

public interface ShellWindowFindWindowOptions {
  /* ENUMERATION DECLARATIONS */

  public  final static int SWFO_NEEDDISPATCH = 1;

  public  final static int SWFO_INCLUDEPENDING = 2;

  public  final static int SWFO_COOKIEPASSED = 4;

  public final static Guid classID =
      new Guid(0x7716A370, 0x38CA, 0x11D0,
  (short)0XA4, (short)0X8B, (short)0X00, (short)0XA0, 
  (short)0XC9, (short)0X0A, (short)0X8F, (short)0X39);
}
