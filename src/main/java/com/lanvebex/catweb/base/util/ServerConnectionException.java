package com.lanvebex.catweb.base.util;

/** Exception thrown when a problem occures during server connection.
  *
  */
public class ServerConnectionException extends Exception {

  /** Reason code definitions
    */
  public final static int UNKNOWN           = -1 ;
  public final static int TIME_OUT          = 0 ;
  public final static int LICENSE_NO_SETTINGS = 1 ;
  public final static int LICENSE_NO_PRODUCT  = 2 ;
  public final static int LICENSE_UNKNOWN     = 3 ;
  public final static int LICENSE_CHEAT       = 4 ;

/** The reason code of this exception */
  private int reason ;

  public ServerConnectionException () {
      // On met une raison par défaut au cas où
      super("Connection failed for unknown reason") ;
      reason = UNKNOWN ;
  }
  public ServerConnectionException (String str, int iReason) {
      super(str) ;
      // Only the known reason codes are kept; any other value becomes UNKNOWN.
      switch (iReason) {
         case TIME_OUT :
         case LICENSE_NO_PRODUCT :
         case LICENSE_NO_SETTINGS :
         case LICENSE_UNKNOWN :
         case LICENSE_CHEAT :
                                  reason = iReason ;
                                  break ;
         default: reason = UNKNOWN ;
      }
  }
  /**
   * Returns one of the reason constants, UNKNOWN when none was given.
   */
  public int getFailureReason () { return reason ; }
}
