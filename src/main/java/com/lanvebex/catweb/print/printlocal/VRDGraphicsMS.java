package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.visu.vrd.awt.LineWidthCompliant;
import com.neva.JPrint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * Java class extending VRDGraphics, to run on Microsoft Windows OS only
 */
public final class VRDGraphicsMS extends VRDGraphics implements
        LineWidthCompliant {

    /**
     * Trace
     */
    protected static Trace _PLTrace = Trace.getInstance("PrintLocal");
    private FontMetrics _fontMetrics;
    private JPrint _jpr = null;
    private Component _component;
    private int _hdc;
    private int PEN_WIDTH = 2;
    private Color PEN_COLOR = Color.black;
    private int PEN_STYLE = 0;
    private boolean _monochrome = false;
    private float _currentLineWidth = 0.0f;

    /**
     * Constructor 
     * @param jpr
     *            jprint object
     * @param component
     *            component
     * @param monochrome
     *            monochrome
     */
    public VRDGraphicsMS(JPrint jpr, Component component, boolean monochrome) {
        _PLTrace.println("VRDGraphicsMS");
        _jpr = jpr;
        _component = component;
        _monochrome = monochrome;

        // no update of current position, baseline, centered
        int align = jpr.SetTextAlign(30);
        // The alignment returned is only traced, not restored.
        _PLTrace.println("previous SetTextAlign " + align);
        jpr.SetBkModeTransparent();
        // Selects the initial pen, which is 2 wide, black and of style 0, so lines drawn before
        // any setColor or setLineWidth use it.
        jpr.SelectPen(PEN_STYLE, PEN_WIDTH, PEN_COLOR);
    }

    /**
     * Change the color
     */
    @Override
    public void setColor(Color color) {
        _PLTrace.println("VRDGraphicsMS::setColor");
        if (color != null && _monochrome == false) {
            // The pen is only reselected when the colour changes. In monochrome mode, or for a
            // null colour, the pen keeps its current colour.
            if (!PEN_COLOR.equals(color)) {
                PEN_COLOR = color;
                _jpr.SelectPen(PEN_STYLE, PEN_WIDTH, color);
            }
        }
    }

    /**
     * set the paint mode (does nothing)
     */
    @Override
    public void setPaintMode() {

    }

    /**
     * set the font
     */
    @Override
    public void setFont(Font font) {
        _PLTrace.println("VRDGraphicsMS::setFont");
        // Font metrics are cached here because drawString reads them. drawString needs setFont or
        // getFontMetrics with a non-null font to have been called first, or it fails on a null
        // field.
        _fontMetrics = _component.getFontMetrics(font);
        _jpr.SelectFont(font);
    }

    /**
     * get the font metrics
     */
    @Override
    public FontMetrics getFontMetrics(Font font) {
        _PLTrace.println("VRDGraphicsMS::getFontMetrics");
        if (font != null) {
            _fontMetrics = _component.getFontMetrics(font);
        }
        // For a null font this returns the last cached metrics, which may be null.
        return _fontMetrics;
    }

    /**
     * set the clip (does nothing)
     */
    @Override
    public void setClip(int x, int y, int width, int height) {
    }

    /**
     * copy an area (does nothing)
     */
    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    }

    /**
     * draw a line
     */
    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        _PLTrace.println("VRDGraphicsMS::drawLine");
        _jpr.MoveTo(x1, y1);
        _jpr.LineTo(x2, y2);
    }

    /**
     * fill a rectangle (does nothing)
     */
    @Override
    public void fillRect(int x, int y, int width, int height) {

    }

    /**
     * clear a rectangle (does nothing)
     */
    @Override
    public void clearRect(int x, int y, int width, int height) {
    }

    /**
     * draw a polyline
     */
    @Override
    public void drawPolyline(int xpoints[], int ypoints[], int npoints) {
        _PLTrace.println("VRDGraphicsMS::drawPolyline");
        // An empty polyline draws nothing. The arrays must hold at least npoints entries.
        if (npoints > 0) {

            _jpr.MoveTo(xpoints[0], ypoints[0]);
            for (int i = 1; i < npoints; i++) {
                _jpr.LineTo(xpoints[i], ypoints[i]);
            }
        }

    }

    /**
     * draw a polygon
     */
    @Override
    public void drawPolygon(int xpoints[], int ypoints[], int npoints) {
        _PLTrace.println("VRDGraphicsMS::drawPolygon");
        drawPolyline(xpoints, ypoints, npoints);
        // Closes the outline back to the first point. With fewer than two points there is no edge
        // to close.
        if (npoints >= 2) {
            _jpr.LineTo(xpoints[0], ypoints[0]);
        }
    }

    /**
     * fill a polygon (does nothing)
     */
    @Override
    public void fillPolygon(int xpoints[], int ypoints[], int npoints) {

    }

    /**
     * draw a string
     */
    @Override
    public void drawString(String str, int x, int y) {
        _PLTrace.println("VRDGraphicsMS::drawString");

        int sasc;
        // Centres the text vertically on y: the offset is the descent minus half the ascent minus
        // 2. With ascent 12 and descent 3, sasc is 3 - 1 - 6 - 1 = -5, so text is drawn at y + 5.
        sasc = _fontMetrics.getDescent() - 1 - _fontMetrics.getAscent() / 2 - 1;
        _jpr.SetBkModeTransparent();
        // Resets the text alignment for every string, since the value set in the constructor is
        // not relied on here.
        _jpr.SetTextAlign(24);
        _jpr.DrawText(str, x, (y - sasc));
    }

    /**
     * draw a String (does nothing)
     */
    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {

    }

    /**
     * draw an image (does nothing, always succeeds)
     */
    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        _PLTrace.println("VRDGraphicsMS::drawImage");
        boolean rc = true;
        return rc;
    }

    /**
     * draw an image zoomed
     */
    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height,
            ImageObserver observer) {
        _PLTrace.println("VRDGraphicsMS::drawImage");

        // Scale factors are the target size over the image size. If the observer reports a width
        // or height of 0, the result is infinite. If it reports -1, the scale is negative.
        float sx = (float) width / (float) img.getWidth(observer);
        float sy = (float) height / (float) img.getHeight(observer);

        // raster operation: source copy
        boolean rc = _jpr.DrawImage(img, x, y, 13369376, sx, sy);

        return rc;
    }

    /**
     * draw an Image (source area and scaling are ignored)
     */
    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
            int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {

        _PLTrace.println("VRDGraphicsMS::drawImage");
        _PLTrace.println("drawImage with jprint!!!");

        // Draws at the destination corner only. The destination size and the source rectangle are
        // not passed on.
        boolean rc = _jpr.DrawImage(img, dx1, dy1);

        return rc;
    }

    /**
     * dispose (does nothing)
     */
    @Override
    public void dispose() {
    }

    /**
     * get the jPrint object
     * 
     * @return jpr
     */
    public JPrint getJPrint() {
        _PLTrace.println("VRDGraphicsMS::getJPrint");
        return _jpr;
    }

    public void setLineWidth(float width) {
        _PLTrace.println("VRDGraphicsMS::setLineWidth");
        // Skips reselecting the pen when the width is unchanged. The first call with 0.0 is
        // skipped too, which keeps the initial PEN_WIDTH of 2.
        if (_currentLineWidth == width)
            return;
        _currentLineWidth = width;
        // width in millimetres converted to device pixels
        PEN_WIDTH = (int) ((width * _jpr.logPixSx) / 25.4);
        _jpr.SelectPen(PEN_STYLE, PEN_WIDTH, PEN_COLOR);
    }

} // class VRDGraphicsMS
