/*
 * Resolves bookmark identifiers to the identifiers they point to. For each identifier it asks the
 * session's register manager for the adapter's "FavoritesService" implementation and delegates to
 * it. When no such implementation exists, the identifier is returned unchanged. The array form
 * keeps positions, so a null element marks a bookmark whose object was not found.
 */
package com.lanvebex.PPRNBbase.favorites;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Turns favorites (bookmarks) into the objects they point to, through the favorites service of
 * the adapter of the bookmark, declared in the environment as "PPRAdapter.&lt;adapter&gt;.FavoritesService"
 * (a FavoritesServiceIF). A PortalUID of an adapter without favorites service is no bookmark.
 */
public class FavoritesUIDManager
{
   /**
    * @return the object the bookmark points to, the PortalUID itself when it is no bookmark, or
    *         null when the bookmarked object is not found
    */
   public static PortalUID getOriginalPortalUID(CATSession iSession, PortalUID iUID)
   {
      // A null identifier gives null without consulting any service.
      if (iUID == null)
         return null;
      // The lookup is repeated for every identifier, once per element in the array form.
      Object service = WSRegisterManager.getRegisterManager(iSession).createImplementationForAdapter(iSession, iUID.getAdapter(), "FavoritesService");
      if (service instanceof FavoritesServiceIF)
         return ((FavoritesServiceIF) service).getBookmarkOriginalUid(iUID);
      // Also reached when the lookup returns null, because instanceof is false for null.
      return iUID;
   }

   /**
    * As getOriginalPortalUID(CATSession, PortalUID) in the current session.
    */
   public static PortalUID getOriginalPortalUID(PortalUID iUID)
   {
      return getOriginalPortalUID(CATSession.getCurrentSession(), iUID);
   }

   /**
    * The objects of the PortalUIDs, in the same order (null for a bookmark whose object is not
    * found).
    */
   public static PortalUID[] getOriginalPortalUIDs(PortalUID[] iUIDs)
   {
      if (iUIDs == null)
         return null;
      // The current session is read once, so every element is resolved against the same session.
      CATSession session = CATSession.getCurrentSession();
      PortalUID[] result = new PortalUID[iUIDs.length];
      for (int i = 0; i < iUIDs.length; i++)
         result[i] = getOriginalPortalUID(session, iUIDs[i]);
      return result;
   }
}
