package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.BookmarkData;

/**
 * To store a CATlet, the CATlet must be bookmarkable
 * CATlet implements this interface to support bookmark
 */
public interface BookmarkableCATlet
{
    /**
     * Returns CATlet BookmarkData.
     *
     * @param         catletName the CATlet name
     * @return        The BookmarkData
     *
     */
    public abstract BookmarkData getBookmark(String catletName);
}
