package com.lanvebex.catweb.base.net.url.uploader;

import com.lanvebex.catweb.base.net.url.PortalURL;

/**
 * Interface to implement if protocol uploader specificities must be handled.
 */
public interface URLUploaderInterface
{
    /**
     * Returns the URL to use after upload, or null when it could not be uploaded.
     */
    public PortalURL uploadURL(PortalURL url);

}
