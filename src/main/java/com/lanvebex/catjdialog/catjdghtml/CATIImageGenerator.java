/*
 * Contract for drawing images on the server: getImageSize decides the size, then drawImage paints
 * into a graphic context of that size, both given the same theme and URI tags.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;

/**
 * Draws images on demand for the CATDrawServlet. The image is named by the generator name and
 * the tags the generator put in its URI (see CATDrawServlet.getImageURI).
 */
public interface CATIImageGenerator {

    /**
     * iTags are the strings the generator put in the image URI, in the same order.
     */
    public void drawImage(CATTheme iTheme, CATIGraphicContext iGC, CATSize iSize, String[] iTags);

    /** The size of the image, or null to use the size given in the URI. */
    public CATSize getImageSize(CATTheme iTheme, String[] iTags);

    /** The name the generator is registered under. */
    public String getName();

}
