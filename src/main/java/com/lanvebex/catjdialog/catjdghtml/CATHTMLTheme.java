/*
 * Gives HTML renderers the theme chosen for a dialog's session and the pixel size of icons.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATTheme;

/**
 * The theme of the dialogs rendered in HTML: the one chosen by the session of the dialog.
 */
public class CATHTMLTheme {

    public static CATTheme getTheme(CATDialog iDialog) {
        return CATTheme.getTheme(CATTheme.getThemeName(iDialog));
    }

    /** The size of an icon of the default theme, 0x0 when it is unknown. */
    public static CATSize getImageSize(String iName) {
        // Icon sizes always come from the "Default" theme, whatever theme the dialog uses, and an
        // unknown icon measures 0x0.
        CATIImage image= CATTheme.getTheme("Default").getImage(iName);
        return image== null ? new CATSize(0, 0) : new CATSize(image.getWidth(), image.getHeight());
    }

}
