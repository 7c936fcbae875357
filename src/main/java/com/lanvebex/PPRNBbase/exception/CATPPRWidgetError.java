/*
 * Widget-failure subtype of CATPPRError with no added behaviour; the constructor without a cause
 * passes null.
 */
package com.lanvebex.PPRNBbase.exception;

/**
 * Error shown by a widget of the navigator.
 */
public class CATPPRWidgetError extends CATPPRError
{
   public CATPPRWidgetError(Throwable iCause, String iCatalog, String iKey)
   {
      super(iCause, iCatalog, iKey);
   }

   public CATPPRWidgetError(String iCatalog, String iKey)
   {
      super(null, iCatalog, iKey);
   }
}
