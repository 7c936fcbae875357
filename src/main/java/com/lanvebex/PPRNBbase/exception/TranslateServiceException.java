/*
 * Checked exception carrying only a message; callers of translate must catch or declare it.
 */
package com.lanvebex.PPRNBbase.exception;

/**
 * Failure of a translate service to turn a PortalUID into a document address.
 */
public class TranslateServiceException extends Exception
{
   public TranslateServiceException(String iMessage)
   {
      super(iMessage);
   }
}
