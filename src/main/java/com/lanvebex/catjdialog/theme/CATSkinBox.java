/*
 * Paints three images in a row. All of them are stretched to the target height; the end images
 * keep their own width and the middle one takes the width left over.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

/**
 * A skin of three images side by side: the left and right ones at their own width, the middle
 * one stretched between them.
 */
public class CATSkinBox extends CATSkin {

    private CATIImage _left;
    private CATIImage _middle;
    private CATIImage _right;

    public CATSkinBox(CATIImage iLeft, CATIImage iMiddle, CATIImage iRight, CATRect iMargins) {
        // Only margins go to the base, so the preferred size is computed from the images below.
        super(iMargins, null);
        _left= iLeft;
        _middle= iMiddle;
        _right= iRight;
    }

    public CATIImage getLeftImage() {
        return _left;
    }

    public CATIImage getMiddleImage() {
        return _middle;
    }

    public CATIImage getRightImage() {
        return _right;
    }

    /**
     * The preferred width is the sum of the image widths and the height is that of the tallest
     * image, each at least the margins' size. For example, images 6x20, 1x20 and 6x22 with margins
     * 3,2,3,2 give 13x22.
     */
    public CATSize getPreferredSize() {
        CATSize s= super.getPreferredSize();
        int w= 0, h= 0;
        CATIImage[] all= { _left, _middle, _right };
        for (int i= 0; i< all.length; i++) {
            if (all[i]== null)
                continue;
            w+= all[i].getWidth();
            h= Math.max(h, all[i].getHeight());
        }
        return new CATSize(Math.max(w, s.w), Math.max(h, s.h));
    }

    public void paint(CATIGraphicContext iGC, int iX, int iY, int iW, int iH) {
        // A missing end image takes no width, so the middle image reaches that edge.
        int wl= _left== null ? 0 : _left.getWidth();
        int wr= _right== null ? 0 : _right.getWidth();
        // Null images are passed on as they are; the graphic context draws nothing for them.
        iGC.drawImage(_left, iX, iY, wl, iH);
        // The middle width is clamped at 0. For example, a width of 10 with two 6-pixel ends gives
        // 0, and the right image then starts 4 pixels in.
        iGC.drawImage(_middle, iX+ wl, iY, Math.max(0, iW- wl- wr), iH);
        iGC.drawImage(_right, iX+ iW- wr, iY, wr, iH);
    }

}
