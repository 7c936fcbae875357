/*
 * Named values of one enumeration plus its class id; the values are 0, 1, 2 and 4, so 3 has no
 * name here.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.Guid;

public interface ShellWindowTypeConstants {
  /* ENUMERATION DECLARATIONS */

  public  final static int SWC_EXPLORER = 0;

  public  final static int SWC_BROWSER = 1;

  public  final static int SWC_3RDPARTY = 2;

  public  final static int SWC_CALLBACK = 4;

  public final static Guid classID =
      new Guid(0xF41E6981, 0x28E5, 0x11D0,
  (short)0X82, (short)0XB4, (short)0X00, (short)0XA0, 
  (short)0XC9, (short)0X0C, (short)0X29, (short)0XC5);
}
