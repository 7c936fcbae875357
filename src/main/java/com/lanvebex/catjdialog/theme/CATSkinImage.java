/*
 * Stretches one image, keeping both the loaded image for painting and its resource name for use in
 * pages.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;

/**
 * A skin drawn by stretching one image. In pages the image is used as a background.
 */
public class CATSkinImage extends CATSkin {

    private String _imageName;
    private CATIImage _image;

    public CATSkinImage(String iImageName, CATIImage iImage, CATRect iMargins, CATSize iSize) {
        // Without an explicit size, the preferred size is the image's own size. When both are
        // null, it falls back to the margins alone.
        super(iMargins, iSize== null && iImage!= null ? new CATSize(iImage.getWidth(), iImage.getHeight()) : iSize);
        _imageName= iImageName;
        _image= iImage;
    }

    public String getImageName() {
        return _imageName;
    }

    public void paint(CATIGraphicContext iGC, int iX, int iY, int iW, int iH) {
        // The whole image is stretched over the rectangle; the margins play no part in painting.
        iGC.drawImage(_image, iX, iY, iW, iH);
    }

}
