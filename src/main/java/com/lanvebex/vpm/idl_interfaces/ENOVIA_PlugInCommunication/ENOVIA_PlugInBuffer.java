/*
 * Groups a command header with tables of ints, doubles, strings and octet sequences, and is the
 * struct carried by PlugInCommunication.sendBuffer. All fields are public and may be null. clone
 * gives a copy whose top-level arrays are independent of the original's.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class ENOVIA_PlugInBuffer
    implements Cloneable
{
   public String                     commandHeader;
   public int[]                      longTab;
   public double[]                   doubleTab;
   public String[]                   stringTab;
   /**
    * Each element wraps its own byte array, and ENOVIA_PlugInBufferHelper writes the elements in
    * index order.
    */
   public ENOVIA_PlugInOctSeq        octetSeqTab[];

   public ENOVIA_PlugInBuffer ()
   {
   }

   public ENOVIA_PlugInBuffer (
      String                     commandHeader,
      int[]                      longTab,
      double[]                   doubleTab,
      String[]                   stringTab,
      ENOVIA_PlugInOctSeq        octetSeqTab[]
      )
   {
      this.commandHeader = commandHeader;
      this.longTab = longTab;
      this.doubleTab = doubleTab;
      this.stringTab = stringTab;
      this.octetSeqTab = octetSeqTab;
   }

   public Object clone ()
   {
      try
      {
         // super.clone first copies every field by reference; the steps below replace each
         // non-null array, so edits to the clone's tables do not show in the original.
         ENOVIA_PlugInBuffer cloned = (ENOVIA_PlugInBuffer) super.clone();
         if (commandHeader != null)
            cloned.commandHeader = new String(commandHeader);
         if (longTab != null)
            cloned.longTab = longTab.clone();
         if (doubleTab != null)
            cloned.doubleTab = doubleTab.clone();
         // Strings are immutable, so copying the array while sharing its elements keeps the two
         // tables apart.
         if (stringTab != null)
            cloned.stringTab = stringTab.clone();
         // Only the array is copied; its elements are shared
         if (octetSeqTab != null)
            cloned.octetSeqTab = octetSeqTab.clone();
         return cloned;
      }
      catch (CloneNotSupportedException e)
      {
         // Object.clone throws this only for classes that are not Cloneable, so it does not occur
         // here; wrapping it in an Error means clone declares no checked exception.
         throw new Error(e.getMessage());
      }
   }

}
