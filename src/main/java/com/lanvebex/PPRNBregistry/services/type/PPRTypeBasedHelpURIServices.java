/*
 * Resolves a help URL by walking from a type up through its parents and returning the first
 * non-blank environment value found. The parent at each step comes from PPRTypeServices.
 */
package com.lanvebex.PPRNBregistry.services.type;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * The help pages of the types: the URL of the help of a type is the environment value
 * "PPRHelp.&lt;adapter&gt;.&lt;type&gt;"; a type without one has the help of its parent type.
 */
public class PPRTypeBasedHelpURIServices
{
   /**
    * @return the URL of the help of the type of the object, or null when there is none
    */
   public static String getTypeBasedHelpURL(CATSession iSession, PortalUID iUID)
   {
      return (iUID == null) ? null : getTypeBasedHelpURL(iSession, iUID.getAdapter(), iUID.getEnvironment(), iUID.getType());
   }

   /**
    * @return the URL of the help of the type, or null when there is none
    */
   public static String getTypeBasedHelpURL(CATSession iSession, String iAdapter, String iEnvironment, String iType)
   {
      if (iSession == null || iSession.getEnv() == null)
         return null;
      String type = iType;
      // up the hierarchy, a few levels at most (a type model could loop)
      for (int depth = 0; type != null && depth < 32; depth++)
      {
         String url = iSession.getEnv().getValue("PPRHelp." + iAdapter + "." + type, null);
         // Blank values count as absent, so the walk goes on to the parent.
         if (url != null && url.trim().length() > 0)
            return url.trim();
         // Index 2 is the parent type; null ends the loop when the top is reached or the adapter
         // has no type model.
         type = PPRTypeServices.parentAdapterEnvType(iAdapter, iEnvironment, type, iSession)[2];
      }
      return null;
   }
}
