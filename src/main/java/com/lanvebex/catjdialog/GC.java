/*
 * Stores the six layout values as public fields with no checks; CATUserDialog builds them from GC
 * elements and CATWizard for its buttons.
 */
package com.lanvebex.catjdialog;

/**
 * Grid constraints of a child in a frame: cell (_x, _y), span (_w, _h), alignment bits (1 left,
 * 2 right, 4 top, 8 bottom) and justification bits (1 horizontal, 2 vertical).
 */
public class GC {

    public int _x;
    public int _y;
    public int _w;
    public int _h;
    public int _align;
    public int _justify;

    public GC(int iX, int iY, int iW, int iH, int iAlign, int iJustify) {
        _x= iX;
        _y= iY;
        _w= iW;
        _h= iH;
        _align= iAlign;
        _justify= iJustify;
    }

}
