package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.neva.JPrint;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * PreviewCanvasWin32 is an extension of PreviewCanvas that is able to perform 
 * the necessary operations in the three modes supported by the PrintLocal applet:
 * preview, vectorial printing or bitmap printing. In addition, it manages 
 * directly the Native (Windows) API possibility for printing.
 * 
 *     This code will work only on Windows platforms, through the third 
 *     party NevaPrint toolkit (standard Windows printing API).   
 * 
 * <p> The operations done depend on the current mode of the canvas. The mode is
 * managed to the construction and cannot be modified after. If needed
 * the canvas must be destroyed and recreated.
 */


class PreviewCanvasWin32 extends PreviewCanvas {

  // The Trace for this class
  private static Trace _PLTrace = Trace.getInstance("PrintLocal");

  /**
   * Set only by the five-argument constructor; printBanner dereferences it when drawing to a
   * VRDGraphicsMS, so the other constructors must not be used for native printing.
   */
  private PrintDraftLocalDialogWin32 _printDialog;

    /**
    * Creates an empty PreviewCanvasWin32. The mode of the canvas is only
    * managed from this constructor. So the only way to consider modification
    * on the type of canvas is to destroy the previous one and to create a new one.
    *
    * @param width the width of the canvas component on the screen
    * @param height the height of the canvas component on the screen
    * @param mode the mode of the canvas (using `PREVIEW`, `VECTORIAL` or `BITMAP`)
    */
  public PreviewCanvasWin32(int width, int height, int mode) {
    super(width, height, mode);

    _PLTrace.println("PreviewCanvasWin32");
  }

  public PreviewCanvasWin32(int width, int height, int mode,
                        RawRGBImage aRawRGBImage)
  {
    super( width, height, mode, aRawRGBImage);

    _PLTrace.println("PreviewCanvasWin32");
  }

  public PreviewCanvasWin32(CommonView commonView, int width, int height, int mode) {
    super(commonView, width, height, mode);

    _PLTrace.println("PreviewCanvasWin32");
  }

  public PreviewCanvasWin32(CommonView commonView, int width, int height, int mode, 
      PrintDraftLocalDialogWin32 printDialog) {
    super(commonView, width, height, mode);
    _printDialog = printDialog;
    
    _PLTrace.println("PreviewCanvasWin32");
  }

  /**
   * Active the print Banner in the current graphics
   */
  public void printBanner(Graphics g, int yPixel)
  {
    _PLTrace.println("PreviewCanvasWin32::printBanner");

    // Create the default font
    Font font = new Font("Helvetica", Font.BOLD, 12);

    // Get the font interline
    g.setFont(font);
    // The 12 point font is smaller than the 30 point one of the base class, and its line height
    // sets the banner baseline.
    FontMetrics fm = g.getFontMetrics(font);
    int myInterline = fm.getHeight() + fm.getLeading();

    _PLTrace.println("printBanner Graphics=" + g );
    // Native graphics delegate the banner to the dialog; any other Graphics draws it in Java at a
    // fixed offset of 10 pixels.
    if (g instanceof VRDGraphicsMS)
        _printDialog.printBanner(g, yPixel);
    else
    {
        _PLTrace.println("not VRDGraphicsMS!" );
        g.drawString(_banner, 10, 10 + myInterline);
    }

  }


  /**
   * Prints a bitmapped snapshot
   */
  public void printBitmap(Graphics g) {
    _PLTrace.println("PreviewCanvasWin32::printBitmap");

    if (_bitmapImage != null)
    {
      // Draw the snapshot Image with the size set by the canvas
      if (g instanceof VRDGraphicsMS)
      {
           _PLTrace.println("PrintBitmap Win32 !!!!!!!!!!!!!!!!!!!!");

           JPrint vJPrint = ((VRDGraphicsMS)g).getJPrint();

           // We have to find the logical Units that have been used !
           int x = (int) ( _leftImagePos  * vJPrint.logPixSx / _previewFactor);
           int y = (int) ( _topImagePos * vJPrint.logPixSy / _previewFactor);

           // SET in pixel of the Geometrical value
           x = x / 72;
           y = y / 72;

           // The constant 13369376 is the SRCCOPY raster operation
           vJPrint.DrawImage(_bitmapImage, (float)x,(float)y, 13369376, (1.25f * _scaleFactor), (1.25f * _scaleFactor));
      }
      else
      {
          _PLTrace.println("PrintBitmap Java !!!!!!!!!!!!!!!!!!!!!!!!");
          // Otherwise, print through standard Java way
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

      // The banner follows the image on both paths, so it is drawn last and on top.
      printBanner(g, _height);
    } else {
      _PLTrace.println("printBitmap: _bitmapImage is null");
    }
  }

}
