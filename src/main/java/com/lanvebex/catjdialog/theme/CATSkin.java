/*
 * The base of all skin types. It holds the margins and an optional preferred size and leaves
 * painting to subclasses, which read _margins directly.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

/**
 * The look of an area of a theme: a background with margins around the content. The margins
 * are given as a rectangle: x left, y top, w right, h bottom.
 */
public abstract class CATSkin {

    protected CATRect _margins;
    protected CATSize _size;

    protected CATSkin(CATRect iMargins, CATSize iSize) {
        // Null margins become zero on every side, so subclasses never test for null.
        _margins= iMargins== null ? new CATRect(0, 0, 0, 0) : iMargins;
        _size= iSize;
    }

    public CATRect getMargins() {
        // Returns a copy, so callers cannot change a skin that the theme caches and shares.
        return new CATRect(_margins.x, _margins.y, _margins.w, _margins.h);
    }

    /** The size the skin is best drawn at; the margins alone when the theme gives none. */
    public CATSize getPreferredSize() {
        if (_size!= null)
            return new CATSize(_size.w, _size.h);
        // For example, margins of 4,3,4,3 give a preferred size of 8x6.
        return new CATSize(_margins.x+ _margins.w, _margins.y+ _margins.h);
    }

    /** Draws the skin on the rectangle. */
    public abstract void paint(CATIGraphicContext iGC, int iX, int iY, int iW, int iH);

}
