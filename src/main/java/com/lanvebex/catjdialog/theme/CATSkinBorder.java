/*
 * Paints in nine slices. The margins cut both the target and the source image into a 3x3 grid. The
 * eight outer cells are stretched from the matching source cells, and the center cell is filled
 * with the center color rather than the image.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

/**
 * A skin cut from one image: the corners of the size of the margins are kept, the edges are
 * stretched along the sides, and the center is filled with one color.
 */
public class CATSkinBorder extends CATSkin {

    private CATIImage _image;
    private CATIColor _center;

    public CATSkinBorder(CATIImage iImage, CATRect iMargins, CATIColor iCenter) {
        // No fixed size is given, so the preferred size is the margins alone.
        super(iMargins, null);
        _image= iImage;
        _center= iCenter;
    }

    public CATIColor getCenterColor() {
        return _center;
    }

    public void paint(CATIGraphicContext iGC, int iX, int iY, int iW, int iH) {
        CATRect m= _margins;
        // The center size is clamped at 0 when the target is smaller than the margins. For
        // example, 100x40 with margins of 5 on every side gives a center of 90x30.
        int cw= Math.max(0, iW- m.x- m.w), ch= Math.max(0, iH- m.y- m.h);
        if (_center!= null)
            iGC.fillRect(_center, iX+ m.x, iY+ m.y, cw, ch);
        if (_image== null)
            return;
        int sw= _image.getWidth(), sh= _image.getHeight();
        int scw= Math.max(0, sw- m.x- m.w), sch= Math.max(0, sh- m.y- m.h);
        // Each array is indexed by column: 0 for the left edge, 1 for the middle and 2 for the
        // right edge. The right column starts m.w before the target's right side.
        int[] dx= { iX, iX+ m.x, iX+ iW- m.w }, dw= { m.x, cw, m.w };
        // For example, a 20-pixel-wide image with left and right margins of 5 gives source columns
        // starting at 0, 5 and 15, with widths 5, 10 and 5.
        int[] sx= { 0, m.x, sw- m.w }, sws= { m.x, scw, m.w };
        int[] dy= { iY, iY+ m.y, iY+ iH- m.h }, dh= { m.y, ch, m.h };
        int[] sy= { 0, m.y, sh- m.h }, shs= { m.y, sch, m.h };
        for (int r= 0; r< 3; r++)
            for (int c= 0; c< 3; c++) {
                if (r== 1 && c== 1)
                    continue;
                // A cell is skipped when its width or height is zero in the target or the source.
                // A zero left margin drops the whole left column, and an image no wider than its
                // margins gives no middle cells.
                if (dw[c]> 0 && dh[r]> 0 && sws[c]> 0 && shs[r]> 0)
                    iGC.drawImage(_image, dx[c], dy[r], dw[c], dh[r], sx[c], sy[r], sws[c], shs[r]);
            }
    }

}
