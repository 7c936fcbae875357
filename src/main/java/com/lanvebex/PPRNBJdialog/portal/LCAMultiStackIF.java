package com.lanvebex.PPRNBJdialog.portal;

import com.lanvebex.catjdialog.CATDialog;

/**
 * A window that can show several commands stacked as views.
 */
public interface LCAMultiStackIF {

    /** Whether the window takes new views now. */
    boolean allowsViews();

    /** Opens iCommand on iDocument as a view of the window and returns the command dialog. */
    CATDialog stackView(String iCommand, String iDocument);

}
