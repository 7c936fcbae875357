/*
 * Holds a mutable pixel size; toString gives 640x480 for w 640 and h 480.
 */
package com.lanvebex.catjdialog;

/**
 * A width and a height in pixels.
 */
public class CATSize {

    public int w;
    public int h;

    public CATSize(int iW, int iH) {
        w= iW;
        h= iH;
    }

    public String toString() {
        return w+ "x"+ h;
    }

}
