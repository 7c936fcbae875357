/*
 * The drawing surface behind theme painting. Skins paint through it with theme colors, fonts and
 * images rather than AWT types, so the same paint code serves any implementation.
 */
package com.lanvebex.catjdialog.theme;

/**
 * Where skins and generated images are drawn.
 */
public interface CATIGraphicContext {

    /** Draws the image stretched to the rectangle; a null image draws nothing. */
    public void drawImage(CATIImage iImage, int iX, int iY, int iW, int iH);

    /** Draws the part (iSX,iSY,iSW,iSH) of the image stretched to the rectangle (iX,iY,iW,iH). */
    public void drawImage(CATIImage iImage, int iX, int iY, int iW, int iH, int iSX, int iSY, int iSW, int iSH);

    /**
     * Fills the whole rectangle with the color, with no outline.
     */
    public void fillRect(CATIColor iColor, int iX, int iY, int iW, int iH);

    /** Draws the outline of the rectangle, iWidth pixels thick, inside it. */
    public void drawRect(CATIColor iColor, int iX, int iY, int iW, int iH, int iWidth);

    /** Draws a text whose top left corner is (iX,iY). */
    public void drawString(String iText, CATIFont iFont, CATIColor iColor, int iX, int iY);

}
