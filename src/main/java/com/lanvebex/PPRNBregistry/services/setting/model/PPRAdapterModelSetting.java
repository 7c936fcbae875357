/*
 * Answers whether an adapter lists a functionality. It splits the environment value that the
 * registry returns and compares each trimmed name exactly, case included.
 */
package com.lanvebex.PPRNBregistry.services.setting.model;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

import java.util.StringTokenizer;

/**
 * The functionalities an adapter offers, listed in the environment as
 * "PPRAdapter.&lt;adapter&gt;.Functionalities" (names separated by ',').
 */
public class PPRAdapterModelSetting
{
   /** Exporting the lists of objects. */
   public static final String LISTEXPORT = "ListExport";

   public static boolean isFonctionalitySupported(CATSession iSession, String iAdapter, String iFunctionality)
   {
      String list = WSRegisterManager.getRegisterManager(iSession).getImplPropertyForAdapter(iSession, iAdapter, "Functionalities");
      // A missing list or a null functionality name gives false.
      if (list == null || iFunctionality == null)
         return false;
      // For example "ListExport, Other" contains ListExport but not listexport.
      StringTokenizer st = new StringTokenizer(list, ",");
      while (st.hasMoreTokens())
         if (st.nextToken().trim().equals(iFunctionality))
            return true;
      return false;
   }
}
