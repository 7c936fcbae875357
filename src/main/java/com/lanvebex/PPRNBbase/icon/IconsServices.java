/*
 * Maps an object type to an icon name read from the session environment.
 */
package com.lanvebex.PPRNBbase.icon;

import com.lanvebex.catjsystem.CATSession;

/**
 * Icons of object types and file extensions: the environment value "PPRIcon.&lt;type&gt;", else
 * the generic icon.
 */
public class IconsServices
{
   public static final String GENERIC_ICON = "I_ALL_Generic";

   public static String getIconName(CATSession iSession, String iType)
   {
      String icon = (iSession == null || iSession.getEnv() == null || iType == null) ? null
         : iSession.getEnv().getValue("PPRIcon." + iType, null);
      // Any null session, environment, type or value gives GENERIC_ICON; a found value is trimmed,
      // so " X " becomes "X".
      return icon == null ? GENERIC_ICON : icon.trim();
   }
}
