package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.net.url.PortalURL;

/**
 * To store a viewer, the viewer must be bookmarkable
 * Each viewer must implements this interface to support bookmark
 */
public interface BookmarkableViewer
{
    /**
     * Returns the Viewer bookmark URLs.
     * 
     * @return        The bookmark URLs
     *
     */
    public abstract PortalURL[] getBookmark();
    
    /**
     * Informs whether the Viewer has changed since last Bookmark
     * 
     * @return true if viewer has changed
     * 
     */
    public abstract boolean hasBookmark();
    
}
