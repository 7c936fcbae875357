/*
 * Carries a rectangle plus stretch flags, and lets renderers query those flags on any CATRect,
 * where a plain one counts as loose and of unknown justification.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

/**
 * The place given to a dialog when it is rendered, with how it may stretch: bit 1 of the
 * justification stretches it horizontally, bit 2 vertically, and bit 4 means the size is loose,
 * the dialog filling what the browser gives (width and height as percentages) rather than the
 * pixels given. A null or plain CATRect place is loose, of unknown justification.
 */
public class CATPosition extends com.lanvebex.catjdialog.CATRect {

    public int _justify;

    public CATPosition(int iX, int iY, int iW, int iH, int iJustify) {
        super(iX, iY, iW, iH);
        _justify= iJustify;
    }

    public CATPosition(CATRect iRect, int iJustify) {
        this(iRect.x, iRect.y, iRect.w, iRect.h, iJustify);
    }

    public int getJustify() {
        return _justify;
    }

    public static boolean isLooseConstr(CATRect iRect) {
        // Anything but a CATPosition, null included, counts as loose, since instanceof is false
        // for null.
        return !(iRect instanceof CATPosition) || (((CATPosition)iRect)._justify & 4)!= 0;
    }

    public static boolean isHJust(CATRect iRect) {
        return iRect instanceof CATPosition && (((CATPosition)iRect)._justify & 1)!= 0;
    }

    public static boolean isVJust(CATRect iRect) {
        return iRect instanceof CATPosition && (((CATPosition)iRect)._justify & 2)!= 0;
    }

    public static boolean isHJustOrUnk(CATRect iRect) {
        // Mask 5 is bits 1 and 4, so this is true when the dialog stretches horizontally or is
        // loose. Justify 4 therefore gives true here, though isHJust gives false.
        return !(iRect instanceof CATPosition) || (((CATPosition)iRect)._justify & 5)!= 0;
    }

    public static boolean isVJustOrUnk(CATRect iRect) {
        // Mask 6 is bits 2 and 4, the vertical counterpart.
        return !(iRect instanceof CATPosition) || (((CATPosition)iRect)._justify & 6)!= 0;
    }

}
