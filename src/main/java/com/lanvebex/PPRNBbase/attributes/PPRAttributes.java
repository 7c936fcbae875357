/*
 * Looks attributes up by internal name and maps internal values to shown names through the value
 * lists of the definition.
 */
package com.lanvebex.PPRNBbase.attributes;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.catjsystem.CATSession;

/**
 * Helpers on attributes definitions.
 */
public class PPRAttributes
{
   /** @return the index of the attribute of this internal name, or -1. */
   public static int getAttributeIndex(PPRAttributesDefinitionIF iDefinition, String iName)
   {
      if (iDefinition == null || iName == null)
         return -1;
      // Scans in order, so the first attribute with this name wins.
      for (int i = 0; i < iDefinition.getAttributesCount(); i++)
         if (iName.equals(iDefinition.getAttributeInternalName(i)))
            return i;
      return -1;
   }

   /**
    * @return the value to show for an internal value of the attribute: its name among the
    *         authorized values, else among the help values, else the value itself.
    */
   public static String getAttributeNlsValue(CATSession iSession, PPRAttributesDefinitionIF iDefinition,
                                             int iIndex, String iValue)
   {
      // A null value comes back as null; a missing definition or a negative index returns the
      // value unchanged.
      if (iDefinition == null || iIndex < 0 || iValue == null)
         return iValue;
      // For example, if M is named Metal among the authorized values, Metal is returned; if M is
      // found in neither list, M itself comes back.
      String nls = nls(iSession, iDefinition.getAttributeAuthorizedValues(iIndex), iValue);
      if (nls == null)
         nls = nls(iSession, iDefinition.getAttributeHelpValues(iIndex), iValue);
      return nls != null ? nls : iValue;
   }

   private static String nls(CATSession iSession, PPRNLSStringArrayIF iValues, String iValue)
   {
      // A missing list gives null, so the search moves on to the next source.
      return iValues == null ? null : iValues.getNLSName(iSession, iValue);
   }
}
