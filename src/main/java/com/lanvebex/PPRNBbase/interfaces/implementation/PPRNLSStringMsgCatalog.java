/*
 * Pairs an internal name with a catalog name. getNLSName looks the internal name up as a key in
 * the session's message catalog and falls back to the internal name itself.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

/**
 * An internal name shown under the message of a catalog whose key is the internal name.
 */
public class PPRNLSStringMsgCatalog implements PPRNLSStringIF
{
   private final String _internalName;
   private final String _catalog;

   public PPRNLSStringMsgCatalog(String iInternalName, String iCatalog)
   {
      _internalName = iInternalName;
      _catalog      = iCatalog;
   }

   public String getInternalName() { return _internalName; }

   public String getNLSName(CATSession iSession)
   {
      return catalogName(iSession, _catalog, _internalName);
   }

   /** Message of the catalog for the key, or the key itself when the catalog has none. */
   static String catalogName(CATSession iSession, String iCatalog, String iKey)
   {
      if (iKey == null)
         return null;
      // The lookup is skipped for a null session, a session without a catalog, or a null catalog
      // name, so the key comes back unchanged.
      CATMessageCatalog mc = iSession == null ? null : iSession.getMessageCatalog();
      String nls = (mc == null || iCatalog == null) ? null : mc.get(iCatalog, iKey);
      return nls != null ? nls : iKey;
   }

   public String toString()
   {
      return _internalName;
   }
}
