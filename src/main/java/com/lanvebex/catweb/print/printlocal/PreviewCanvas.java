package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;

/**
 * PreviewCanvas is an extension of VRDCanvas that is able to perform the
 * necessary operations in the three modes supported by the PrintLocal applet:
 * preview, vectorial printing or bitmap printing.
 * <p> The operations done depend on the current mode of the canvas. The mode is
 * managed to the construction and cannot be modified after. If needed
 * the canvas must be destroyed and recreated.
 */

class PreviewCanvas extends VRDCanvas {

    // The Trace for this class
    private static Trace _PLTrace = Trace.getInstance("PrintLocal");

    /**
     * The canvas is in preview mode
     */
    public static final int PREVIEW = 1;

    /**
     * The canvas is in vectorial mode
     */
    public static final int VECTORIAL = 2;

    /**
     * The canvas is in vectorial on server side mode
     */
    public static final int VECTORIAL_ON_SERVER = 4;

    /**
     * The canvas is in bitmap mode
     */
    public static final int BITMAP = 3;
    private CommonView _commonView = null;

    /** It is the bitmap image that will be printed */
    protected Image _bitmapImage = null;

    /**
     * Side length in pixels that the longer page side gets in the preview; it stays 100 when the
     * CommonView constructor is used, because only the other constructors set it.
     */
    private int _maxHW = 100;
    /** The canvas width expressed in pixels */
    protected int _width;
    /** The canvas height expressed in pixels */
    protected int _height;

    private int _mode = 0;

    /**
     * It is the number of pixels in the canvas that correspond to a pixel in
     * the print page. Its value depends on the canvas mode :
     * <ol>
     *   <li> PREVIEW mode : factor between the length unit in the preview page
     *        (the canvas) and the length unit in the print page.
     *   <li> VECTORIAL mode : factor between the length unit in the print buffer
     *        and the length unit in the print page.
     *   <li> BITMAP mode : factor between the size of the snapshot image and the
     *        the size of the print page.
     * </ol>
     */
    protected float _previewFactor = 1.f;
    protected float _scaleFactor = 1.f;

    /**
     * This is the current print mode. Its value is used to know if the preview
     * dialog is currently used for a bitmapped or for a vectorial print (or for
     * a preview).
     */
    private int _printMode = 0;
    private int _pageWidth = 100;
    private int _pageHeight = 100;
    private int _leftPagePos = 0;
    private int _topPagePos = 0;

    /**
     * It is the image size expressed in pixels. It is used to know where and how
     * to print the bitmap.
     */
    protected Dimension _imageSize = new Dimension(0, 0);
    protected int _leftImagePos = 0;
    protected int _topImagePos = 0;
    /**
     * It is the banner that will be printed in the page.
     */
    protected String _banner = "";
    private boolean _bannerEnabled = false;

    /**
     * This Boolean indicates if the print must be done only on a selected
     * zone of the viewer.
     */
    private boolean _selectedZone = false;

    /** The four componants of the selected Zone. */
    private int _zoneLeft = 0;
    private int _zoneTop = 0;
    private int _zoneWidth = 0;
    private int _zoneHeight = 0;

    public PreviewCanvas(int width, int height, int mode) {
        super();
        _PLTrace.println("PreviewCanvas");

        _width = width;
        _height = height;
        setSize(width, height);
        _mode = mode;
        // A 5 pixel margin is kept so the page shadow, drawn 5 pixels right and 3 pixels down in
        // preview, stays inside the canvas.
        _maxHW = height - 5;
    }

    public PreviewCanvas(int width, int height, int mode,
            RawRGBImage aRawRGBImage) {
        super();
        _PLTrace.println("PreviewCanvas");

        _width = width;
        _height = height;
        setSize(width, height);
        _mode = mode;
        _maxHW = height - 5;
    }

    public PreviewCanvas(CommonView commonView, int width, int height, int mode) {
        super();
        _PLTrace.println("PreviewCanvas");

        _commonView = commonView;
        _width = width;
        _height = height;
        setSize(width, height);
        _mode = mode;
    }

    /**
     * Select the given zone for the print.
     */
    public void selectZone(int left, int top, int width, int height) {
        _PLTrace.println("PreviewCanvas::selectZone");

        _selectedZone = true;
        _zoneLeft = left;
        _zoneTop = top;
        _zoneWidth = width;
        _zoneHeight = height;
    }

    /**
     * Cancel any zone selection for the print.
     */
    public void unselectZone() {
        _PLTrace.println("PreviewCanvas::unselectZone");

        _selectedZone = false;
    }

    /**
     * Sets the page size on the canvas.
     * @param aSize  new dimensions for the page (pixel unit)
     */
    public void adjustPageSize(Dimension aSize) {
        _PLTrace.println("PreviewCanvas::adjustPageSize");

        // Set the factor to zoom
        _previewFactor = ((float) _width) / ((float) aSize.width);
    }

    public void setPageSize(Dimension aSize) {
        _PLTrace.println("PreviewCanvas::setPageSize");

        int dist;
        // Get the size of the page
        int imW = aSize.width;
        int imH = aSize.height;

        // Check if the picture is a landscape or portrait
        if (imW > imH) {
            // compute the image position on the canvas
            // the widest side is used to define the picture dimension
            // relatively to the canvas width
            _pageWidth = _maxHW;
            // the smallest side is then modifed in function of the orginal ratio
            _pageHeight = (_maxHW * imH) / imW;
            // now compute the position
            _leftPagePos = 0;
            // Centers the page vertically: with a 100 pixel high canvas and a 67 pixel page the
            // top gap is 16.
            dist = _height - _pageHeight;
            _topPagePos = dist / 2;
        } else {
            // compute the image position on the canvas
            // the heightest side is used to define the picture dimension
            // relatively to the canvas height
            _pageWidth = (_maxHW * imW) / imH;
            _pageHeight = _maxHW;
            // now compute the position
            dist = _width - _pageWidth;
            _leftPagePos = dist / 2;
            _topPagePos = 0;
        }

        // The factor is always taken from widths, so it holds in both branches because the page
        // keeps the image's aspect ratio; it must be set before setImageSize and setImagePosition,
        // which scale by it.
        _previewFactor = ((float) _pageWidth) / ((float) imW);
    }

    public void setImageSize(Dimension aSize) {
        _PLTrace.println("PreviewCanvas::setImageSize");

        // Adjust the image dimension
        _imageSize = new Dimension((int) (_previewFactor * aSize.width),
                (int) (_previewFactor * aSize.height));
    }

    public void setScaleFactor(float aScaleFactor) {
        _PLTrace.println("PreviewCanvas::setScaleFactor");

        _scaleFactor = aScaleFactor;
    }

    public void setBanner(String str) {
        _PLTrace.println("PreviewCanvas::setBanner");

        _banner = str;
        _bannerEnabled = true;
    }

    public void setImagePosition(int x, int y) {
        _PLTrace.println("PreviewCanvas::setImagePosition");

        // Page coordinates are scaled into canvas pixels the same way as the image size, so both
        // stay aligned in the preview.
        _leftImagePos = (int) (_previewFactor * x);
        _topImagePos = (int) (_previewFactor * y);
    }

    public void render(Graphics g) {
    }

    public void setBitmap(RawRGBImage rdimg) {
        _PLTrace.println("PreviewCanvas::setBitmap");

        _PLTrace.println("computeBitmap()");

        if (rdimg == null) {
            _PLTrace.println("computeBitmap: the RawRGBImage is null");
            _bitmapImage = null;
        } else {
            // Get the snapshot size and copy its components in the ColorArray,
            // flipping the rows vertically
            int width = rdimg.getWidth();
            int height = rdimg.getHeight();
            // The snapshot holds three bytes per pixel, so the pixel buffer is expected to be at
            // least width * height * 3 bytes long.
            int[] tab_in = new int[width * height];
            byte[] tab_out = rdimg.getPixels();

            int indiceIn = 0;
            int indiceOut = 0;

            for (int i = 0; i < height; i++) {
                // The source rows run bottom to top, so source row i is written to destination row
                // height - 1 - i.
                indiceOut = (height - 1 - i) * width;
                indiceIn = i * width * 3;
                for (int j = 0; j < width; j++) {
                    // Each byte is masked with 0xff so that values over 127 are not sign-extended,
                    // then packed as opaque ARGB: bytes 0x10, 0x20, 0x30 become 0xFF102030.
                    tab_in[indiceOut] = ((int) ((short) (tab_out[indiceIn] & 0xff)) <<
                            16) +
                            ((int) ((short) (tab_out[indiceIn + 1] & 0xff)) <<
                            8) +
                            ((int) ((short) (tab_out[indiceIn + 2] & 0xff))) +
                            0xFF000000;
                    indiceOut++;
                    indiceIn += 3;
                }
            }

            // The scan length equals the width because the destination rows are packed with no
            // padding.
            MemoryImageSource mis = new MemoryImageSource(width, height,
                    tab_in, 0, width);

            // createImage needs the component, so the image is built on this canvas rather than
            // standalone.
            _bitmapImage = createImage(mis);
        }
    }

    /**
     * Active the print Banner in the current graphics
     */
    public void printBanner(Graphics g, int yPixel) {
        _PLTrace.println("PreviewCanvas::printBanner");

        // Create the default font
        Font font = new Font("Helvetica", Font.BOLD, 30);

        // Get the font interline
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // The banner is drawn one line height below 120 so its baseline leaves room for the font
        // ascent; yPixel is not used for placement.
        int myInterline = fm.getHeight() + fm.getLeading();

        // write the banner in the new Printed Page under the image
        g.drawString(_banner, 120, 120 + myInterline);
    }


    /**
     * Prints a Vectorial snapshot
     */
    public void printVectorial(Graphics g) {
        _PLTrace.println("PreviewCanvas::printVectorial");

        int vTopHeight = 0;

        // Draw the common view in Top via the VRDGraphics
        View aViewInTop = _commonView.getViewInTop();

        if (aViewInTop != null) {
            // The 3D view is shifted down by the top view's height so the two views stack without
            // overlap.
            vTopHeight = aViewInTop.getSize().height;
            aViewInTop.printAWT(g, this, _imageSize.width, vTopHeight,
                    _leftImagePos, _topImagePos);
        }

        // Draw the current Viewer view via the VRDGraphics : this view is always
        // done
        if (_selectedZone) {
            // Draw the current Viewer view via the VRDGraphics
            _commonView.getView3D().printAWT(g, this, _imageSize.width,
                    _imageSize.height,
                    _leftImagePos, _topImagePos + vTopHeight,
                    _zoneLeft, _zoneTop,
                    _zoneWidth, _zoneHeight);
        } else {
            // Draw the current Viewer view via the VRDGraphics
            _commonView.getView3D().printAWT(g, this, _imageSize.width,
                    _imageSize.height,
                    _leftImagePos, _topImagePos + vTopHeight);
        }

        // Update the Clip info for the Banner Print
        g.setClip(0, 0, _width, _height);

        // Now the print Banner if needed
        g.setColor(Color.black);
        printBanner(g, _height);

    }

    public void setPrintMode(int aPrintMode) {
        _PLTrace.println("PreviewCanvas::setPrintMode");

        _printMode = aPrintMode;
    }


    /**
     * Prints a bitmapped snapshot
     */
    public void printBitmap(Graphics g) {
        _PLTrace.println("PreviewCanvas::printBitmap");

        if (_bitmapImage != null) {
            // Draw the snapshot Image with the size set by the canvas
            if (_printMode == PREVIEW) {
                g.drawImage(_bitmapImage,
                        (int) ((float) _leftImagePos * 4.166666666666667),
                        (int) ((float) _topImagePos * 4.166666666666667),
                        (int) ((float) (_leftImagePos + _imageSize.width) *
                        4.166666666666667),
                        (int) ((float) (_topImagePos + _imageSize.height) *
                        4.166666666666667),
                        0, 0, _bitmapImage.getWidth(this),
                        _bitmapImage.getHeight(this), Color.white, this);
            } else {
                g.drawImage(_bitmapImage,
                        _leftImagePos,
                        _topImagePos,
                        _leftImagePos + _imageSize.width,
                        _topImagePos + _imageSize.height,
                        0, 0, _bitmapImage.getWidth(this),
                        _bitmapImage.getHeight(this), Color.white, this);
            }

            // Now write the Banner
            g.setColor(Color.black);

            printBanner(g, _height);
        } else {
            _PLTrace.println("printBitmap: _bitmapImage is null");
        }
    }

    // draw a Preview
    public void preview(Graphics g) {
        _PLTrace.println("PreviewCanvas::preview");

        // The clip is narrowed twice: first to the canvas and later to the page, so the image
        // outline and its diagonals never spill outside the page.
        g.clipRect(0, 0, _width, _height);

        // clear the canvas background
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, _width, _height);

        // draw the page shadow
        g.setColor(Color.gray);
        // The shadow is drawn before the page so the white page covers all but a 5 pixel right and
        // 3 pixel bottom edge.
        g.fillRect(_leftPagePos + 5, _topPagePos + 3, _pageWidth, _pageHeight);

        // draw the page
        g.setColor(Color.white);
        g.fillRect(_leftPagePos, _topPagePos, _pageWidth, _pageHeight);

        // draw the border page
        g.setColor(Color.black);
        g.drawRect(_leftPagePos, _topPagePos, _pageWidth, _pageHeight);
        g.clipRect(_leftPagePos, _topPagePos, _pageWidth, _pageHeight);

        // draw the containing image
        g.drawRect(_leftPagePos + _leftImagePos, _topPagePos + _topImagePos,
                _imageSize.width, _imageSize.height);
        g.drawLine(_leftPagePos + _leftImagePos,
                _topPagePos + _topImagePos,
                _leftPagePos + _leftImagePos + _imageSize.width,
                _topPagePos + _topImagePos + _imageSize.height);
        g.drawLine(_leftPagePos + _leftImagePos,
                _topPagePos + _topImagePos + _imageSize.height,
                _leftPagePos + _leftImagePos + _imageSize.width,
                _topPagePos + _topImagePos);
    }

    // called to paint a Canvas
    public void paint(Graphics g) {
        _PLTrace.println("PreviewCanvas::paint");

        switch (_mode) {
            case PREVIEW:
                preview(g);
                break;
            case VECTORIAL:
                // Both vectorial modes draw the same way on this canvas.
                case VECTORIAL_ON_SERVER:
                    printVectorial(g);
                break;
            case BITMAP:
                printBitmap(g);
                break;
            default:
                break;
        }
    }

    private final Rectangle getClipBounds() {
        _PLTrace.println("PreviewCanvas::getClipBounds");

        Container parent, parent2;

        // With no Scroller two levels up, the whole component size is the visible area; otherwise
        // only the scrolled viewport is visible.
        if ((parent = this.getParent()) == null)
            return new Rectangle(0, 0, this.getSize().width,
                    this.getSize().height);
        if (!((parent2 = parent.getParent()) instanceof Scroller))
            return new Rectangle(0, 0, this.getSize().width,
                    this.getSize().height);
        else {
            _PLTrace.println("PreviewCanvas parent.parent = Scroller", 2);

            Scroller sc = (Scroller) parent2;
            return new Rectangle(sc.getScrollPosition().x,
                    sc.getScrollPosition().y,
                    sc.getViewportSize().width,
                    sc.getViewportSize().height);
        }
    }


}
