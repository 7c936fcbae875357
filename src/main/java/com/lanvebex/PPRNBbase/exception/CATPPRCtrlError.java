/*
 * Controller-failure subtype of CATPPRError adding no behaviour; the constructor without a cause
 * passes null, so no cause text is appended.
 */
package com.lanvebex.PPRNBbase.exception;

/**
 * Error of a controller, e.g. while checking or initialising adapters.
 */
public class CATPPRCtrlError extends CATPPRError
{
   public CATPPRCtrlError(Throwable iCause, String iCatalog, String iKey)
   {
      super(iCause, iCatalog, iKey);
   }

   public CATPPRCtrlError(String iCatalog, String iKey)
   {
      super(null, iCatalog, iKey);
   }
}
