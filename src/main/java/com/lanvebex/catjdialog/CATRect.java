/*
 * Holds a mutable pixel rectangle; toString prints x 10, y 20, w 300, h 40 as (10,20 300x40).
 */
package com.lanvebex.catjdialog;

/**
 * A rectangle in pixels: origin (x, y), width w and height h.
 */
public class CATRect {

    public int x;
    public int y;
    public int w;
    public int h;

    public CATRect(int iX, int iY, int iW, int iH) {
        x= iX;
        y= iY;
        w= iW;
        h= iH;
    }

    public String toString() {
        return "("+ x+ ","+ y+ " "+ w+ "x"+ h+ ")";
    }

}
