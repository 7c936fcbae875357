/*
 * Wraps one byte array in a single-member struct, so a list of byte blocks can be sent as a
 * sequence of structs. clone copies the bytes, so the copy can be changed on its own.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class ENOVIA_PlugInOctSeq
    implements Cloneable
{
   public byte[]     octetValues;

   public ENOVIA_PlugInOctSeq ()
   {
   }

   public ENOVIA_PlugInOctSeq (
      byte[]     octetValues
      )
   {
      this.octetValues = octetValues;
   }

   public Object clone ()
   {
      try
      {
         ENOVIA_PlugInOctSeq cloned = (ENOVIA_PlugInOctSeq) super.clone();
         if (octetValues != null)
            cloned.octetValues = octetValues.clone();
         return cloned;
      }
      catch (CloneNotSupportedException e)
      {
         // Reached only if the class stopped being Cloneable; it is rethrown as an Error so clone
         // declares no checked exception.
         throw new Error(e.getMessage());
      }
   }

}
