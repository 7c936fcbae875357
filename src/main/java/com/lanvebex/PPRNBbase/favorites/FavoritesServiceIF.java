package com.lanvebex.PPRNBbase.favorites;

import com.lanvebex.PPRNBbase.uid.PortalUID;

/**
 * The favorites (bookmarks) of an adapter.
 */
public interface FavoritesServiceIF
{
   /**
    * @return the object a bookmark points to; the PortalUID itself when it is no bookmark; null
    *         when the bookmarked object is not found
    */
   public PortalUID getBookmarkOriginalUid(PortalUID iUID);
}
