/*
 * Generates an image of two icons side by side. A single shared instance is registered with the
 * draw servlet under "Dopple", and that servlet calls drawImage with the tags taken from the URI.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATTheme;

/**
 * Draws two icons side by side in one image, each in one half of it.
 */
public class CATDoppleGanger implements CATIImageGenerator {

    private static CATDoppleGanger _instance;

    public static synchronized CATDoppleGanger getDoppleGanger() {
        if (_instance== null) {
            _instance= new CATDoppleGanger();
            // Registering on first creation lets CATDrawServlet find this generator by name when
            // its image URI is requested.
            CATDrawServlet.register(_instance);
        }
        return _instance;
    }

    /** The URI of the image of the two icons, of the size given. */
    public String getImageURI(CATDialog iDialog, CATSize iSize, String iLeftIcon, String iRightIcon) {
        return CATDrawServlet.getImageURI(iDialog, this, iSize, new String[] { iLeftIcon, iRightIcon });
    }

    public void drawImage(CATTheme iTheme, CATIGraphicContext iGC, CATSize iSize, String[] iTags) {
        int half= iSize.w/ 2;
        for (int i= 0; i< 2 && i< iTags.length; i++) {
            CATIImage icon= iTheme.getImage(iTags[i]);
            if (icon== null)
                continue;
            // Each icon is drawn at most half the width and the full height, centred in its half.
            // A 10 by 10 icon in a 32 by 16 image lands at 3,3 on the left and at 19,3 on the
            // right; a missing icon leaves its half empty.
            int w= Math.min(icon.getWidth(), half), h= Math.min(icon.getHeight(), iSize.h);
            iGC.drawImage(icon, i* half+ (half- w)/ 2, (iSize.h- h)/ 2, w, h);
        }
    }

    public CATSize getImageSize(CATTheme iTheme, String[] iTags) {
        // Returning null makes the draw servlet take the size from the w and h of the URI.
        return null;
    }

    public String getName() {
        return "Dopple";
    }

}
