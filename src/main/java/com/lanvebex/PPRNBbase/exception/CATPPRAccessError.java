/*
 * Access-failure subtype of CATPPRError; the two-argument constructor passes a null cause, so
 * getMessage appends no cause text.
 */
package com.lanvebex.PPRNBbase.exception;

/**
 * Error while accessing the data of an adapter.
 */
public class CATPPRAccessError extends CATPPRError
{
   public CATPPRAccessError(Throwable iCause, String iCatalog, String iKey)
   {
      super(iCause, iCatalog, iKey);
   }

   public CATPPRAccessError(String iCatalog, String iKey)
   {
      super(null, iCatalog, iKey);
   }
}
