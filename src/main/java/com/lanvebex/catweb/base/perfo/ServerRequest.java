/*
 * Holds one server request's server, interface and operation names, input and output sizes, and
 * total time as public fields that callers can change.
 */
package com.lanvebex.catweb.base.perfo;

final class ServerRequest
{
  ServerRequest ()
  {
     super ();

     // The names start as "---" instead of null until a caller sets them.
     this.serverID         = "---";
     this.interfaceName    = "---";
     this.operation        = "---";
     this.inSize           = 0;
     this.outSize          = 0;
     this.requestTotalTime = 0L;
  }

  public String serverID;
  public String interfaceName;
  public String operation;
  public int    inSize;
  public int    outSize;
  public long   requestTotalTime;
}
