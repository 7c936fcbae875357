package com.lanvebex.com.backbone;

/** This class lists the different specifiers that a client could register with a bus.
  * <br>
  * The specifiers could be OR <b>'|'</b> so that both 
  * types could be recovered using the instruction :
  * <br>VARIABLE&CATApplicationType.CATV1App != 0
  * <br>
  */
public class CATApplicationType
{
  /** Standard client. */
  public static int	CATStandardApp	= 0x0000;
  /** Client that support Backbone V1. */
  public static int	CATV1App	= 0x0008;
}
