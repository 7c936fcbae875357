/*
 * Resolves the display names of adapters and access widgets from the session's message catalog.
 * When no message exists, it falls back to the raw name.
 */
package com.lanvebex.PPRNBregistry.services.adapter;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

/**
 * The names shown for the adapters and their access widgets: the message of the adapter in the
 * "PPRAdapters" catalog, and the message "&lt;adapter&gt;.&lt;widget&gt;" (else "&lt;widget&gt;") of the
 * "PPRAccessWidgets" catalog; without message, the name itself.
 */
public class PPRAdapterServices
{
   public static String getAdapterNLSName(CATSession iSession, String iAdapter)
   {
      String nls = get(iSession, "PPRAdapters", iAdapter);
      return (nls != null) ? nls : iAdapter;
   }

   public static String getWidgetNLSNameForAdapter(CATSession iSession, String iAdapter, String iWidget)
   {
      // The adapter-specific key comes first, then the bare widget key: for adapter A and widget W
      // it tries A.W, then W, and finally returns W itself.
      String nls = get(iSession, "PPRAccessWidgets", iAdapter + "." + iWidget);
      if (nls == null)
         nls = get(iSession, "PPRAccessWidgets", iWidget);
      return (nls != null) ? nls : iWidget;
   }

   private static String get(CATSession iSession, String iCatalog, String iKey)
   {
      // A null session, a session without a catalog, or a null key all give null, so the public
      // methods fall back to the plain name.
      CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();
      return (catalog == null || iKey == null) ? null : catalog.get(iCatalog, iKey);
   }
}
