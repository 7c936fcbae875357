/*
 * Turns the string form of a PortalUID back into the object by handing it straight to
 * PortalUID.getPortalUID.
 */
package com.lanvebex.PPRNBbase.uid;

/**
 * Conversions between PortalUIDs and their string forms.
 */
public class PortalUIDServices
{
   /**
    * Converts the string form of a PortalUID back to a PortalUID.
    * @return the PortalUID, or null when the string is null or not in UID format.
    */
   public static PortalUID convertToUID(String iUID)
   {
      return PortalUID.getPortalUID(iUID);
   }
}
