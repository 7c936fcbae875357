/*
 * Declares what a horizontally scrolling bar of bookmark buttons must offer: listing buttons,
 * looking one up by label, bookmark listeners, activating a button, expanding its group, raising a
 * popup, and reporting each button's bounds.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.portalDesktop.event.BookmarkListener;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Vector;

public abstract class HorizontalScrollCanvasMask extends Container
{
    // Interface
    // --- Accesors
    public abstract Vector getButtons();

    public abstract BookmarkButtonMask getButtonMask(String buttonLabel);

    public abstract void addBookmarkListener(BookmarkListener listen);

    public abstract void removeBookmarkListener(BookmarkListener listen);

    // --- Methods
    public abstract void activateButton(BookmarkButtonMask button);

    public abstract void expandGroup(BookmarkButtonMask button,
                                     boolean expand);

    public abstract void raisePopup(BookmarkButtonMask button);

    /**
     * This overloads Component.getBounds. The no-argument form still returns the container's own
     * bounds.
     */
    public abstract Rectangle getBounds(BookmarkButtonMask button);

}
