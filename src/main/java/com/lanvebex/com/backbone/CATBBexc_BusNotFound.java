/*
 * Exception for a bus that cannot be reached: the host-only form uses the host as message with
 * S_HostNotFound, and the port forms build text with S_BusNotFound.
 */
package com.lanvebex.com.backbone;

class CATBBexc_BusNotFound extends CATBackboneException
{
  /** 
   * Constructor.
   */
  CATBBexc_BusNotFound(String host, Exception exc)
    {super(host,S_HostNotFound,exc);}

  /** 
   * Constructor.
   */
  CATBBexc_BusNotFound(String host,int port, Exception exc)
    {super("Unable to find Backbone Bus on  host :"+host+" and port :"+port,S_BusNotFound,exc);}

  /** 
   * Constructor.
   */
  CATBBexc_BusNotFound(int port, Exception exc)
    {super("Unable to find Backbone Bus on  local host  on port :"+port,S_BusNotFound,exc);}
}
