/*
 * Paints a solid color, then draws the border outline over it when both a width and a color are
 * set. Margins and size only pass through to the base.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

/**
 * A skin of one color, with an optional border line.
 */
public class CATSkinFlat extends CATSkin {

    private CATIColor _color;
    private CATIColor _borderColor;
    private int _borderWidth;

    public CATSkinFlat(CATIColor iColor, CATIColor iBorderColor, int iBorderWidth, CATRect iMargins, CATSize iSize) {
        super(iMargins, iSize);
        _color= iColor;
        _borderColor= iBorderColor;
        _borderWidth= iBorderWidth;
    }

    public CATIColor getColor() {
        return _color;
    }

    public CATIColor getBorderColor() {
        return _borderColor;
    }

    public int getBorderWidth() {
        return _borderWidth;
    }

    public void paint(CATIGraphicContext iGC, int iX, int iY, int iW, int iH) {
        iGC.fillRect(_color, iX, iY, iW, iH);
        // The border is skipped when its width is zero or negative or its color is null. It is
        // drawn after the fill so it stays on top.
        if (_borderWidth> 0 && _borderColor!= null)
            iGC.drawRect(_borderColor, iX, iY, iW, iH, _borderWidth);
    }

}
