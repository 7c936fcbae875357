/*
 * A checked exception carrying a message for a failed WEC object operation.
 */
package com.lanvebex.PPRNBregistry.wec;

/**
 * An operation on a WEC object failed.
 */
public class WECException extends Exception
{
   public WECException()
   {
      super();
   }

   public WECException(String iMessage)
   {
      super(iMessage);
   }
}
