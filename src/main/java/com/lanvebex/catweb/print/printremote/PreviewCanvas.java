package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
The Canvas to render the document or his settings.
First render a wite paper. To simulate the real paper size in the screen
we need to know the correct size of the paper and the size of the screen
Modes :
@param PREVIEW      : Put just paper to set image size
@param VECTORIAL    : Print as vectorial draw mode
@param BITMAP       : Bitmap draw mode
  PreviewCanvas extends VRDCanvas
  @see VRDCanvas
 */
        class PreviewCanvas
extends VRDCanvas {
    private static Trace _PRTrace = Trace.getInstance("PrintRemote");
//-----------------------------------------------------------
    // Modes
public static final int PREVIEW    = 1;        // Preview

    public static final int VECTORIAL  = 2;        // Prewview in vectorial mode
    public static final int BITMAP     = 3;        // Preview in bitmap mode

//-----------------------------------------------------------
    // Instance Variables
private CommonView _commonView= null;
private Image _bitmapImage = null;

    /**
     * Longest side of the drawn page in pixels; set to the canvas height minus 5 by two
     * constructors, while the CommonView constructor keeps 100.
     */
    private int  _maxHW         = 100;      // maximum height or max width
    private int _width;
    private int _height;

    private int  _mode          = 0;
    /**
     * Scale from paper units to preview pixels; setPageSize or adjustPageSize must run before
     * setImageSize and setImagePosition, which multiply by it.
     */
    private float _previewFactor = 1.0f;     // paper size to screen size factor

    private int _pageWidth    = 100;
    private int _pageHeight   = 100;
    private int _leftPagePos  = 0;
    private int _topPagePos   = 0;

    private Dimension _imageSize = new Dimension(0, 0);
    private int _leftImagePos = 0;
    private int _topImagePos  = 0;

    private String    _banner           = "";

private boolean   _bannerEnabled    = false;
    public PreviewCanvas( int xLength, int yLength, int theRender )
           {
        _PRTrace.println("PreviewCanvas");
           _width = xLength;
    _height = yLength;
  	       setSize(_width, _height);
        _mode = theRender;
// Leaves a 5 pixel margin, room for the shadow drawn 3 pixels below the page in preview.
_maxHW =yLength -5;
}
    public PreviewCanvas( int xLength, int yLength, int theRender, RawRGBImage rawImg)
           {
        _PRTrace.println("PreviewCanvas");
            _width = xLength;
_height = yLength;
       setSize(_width, _height);
_maxHW =yLength -5;
_mode = theRender;
    }
    public PreviewCanvas( CommonView theCommonView, int xLength, int yLength, int theRender )
           {
        _PRTrace.println("PreviewCanvas");
            _commonView = theCommonView;
_width = xLength;
_height = yLength;
       setSize(_width, _height);
_mode = theRender;
    }
//-----------------------------------------------------------
    /**
Return the size of this application window (installed Catweb page)
*/
public Dimension  getPreferredSize() {
        _PRTrace.println("PreviewCanvas::getPreferredSize");
        return new Dimension(_width, _height);
}

//-----------------------------------------------------------
    /**
Return the size of this application window (installed Catweb page)
*/
public Dimension  getMinimumSize() {
        _PRTrace.println("PreviewCanvas::getMinimumSize");
        return new Dimension(_width, _height);
}

//-----------------------------------------------------------
    /**
 adjust the size of the issued print size of this applet window (installed Catweb page)
 @param addPrintSize    a new size in maximum 100 dimension
*/
public void adjustPageSize(Dimension addPrintSize) {
        _PRTrace.println("PreviewCanvas::adjustPageSize");
        // Fits the paper width to the full canvas width; a zero width gives an infinite factor
        // rather than an exception, because the division is in float.
        _previewFactor = (float)_width / (float)addPrintSize.width;
        }

 //-----------------------------------------------------------
    /**
 set the issued print size of this applet window (installed Catweb page)
 @param addPrintSize    a new size in maximum 100 dimension
 */
public void setPageSize(Dimension addPrintSize) {
        _PRTrace.println("PreviewCanvas::setPageSize");

         int maxWidthOrHeight = _maxHW;
         int width = addPrintSize.width;
         int height = addPrintSize.height;

       // update  factor
      if ( width > height ){
           _pageWidth   = maxWidthOrHeight;
           _pageHeight  = ( maxWidthOrHeight * height ) / width;
           _leftPagePos = 0;
           _topPagePos   = ( _height - _pageHeight ) / 2; //centered
          }
      else {
           _pageWidth   = ( maxWidthOrHeight * width )/ height;
           _pageHeight  = _maxHW;
           _leftPagePos = ( _width - _pageWidth ) / 2;    //centered
           _topPagePos  = 0;
          }
        // Derived from the truncated page width, so the factor slightly undershoots the exact
        // ratio.
        _previewFactor = (float) _pageWidth / (float) width;

        }

 //-----------------------------------------------------------
    /**
 set the image size, scaled to the preview
 @param addImage    the image size on the paper
 */
public void setImageSize( Dimension addImage ) {
        _PRTrace.println("PreviewCanvas::setImageSize");

         // apply factor
         _imageSize = new Dimension( (int)(_previewFactor*addImage.width), (int)(_previewFactor*addImage.height));
        }
 //-----------------------------------------------------------
    /**
 set the Banner on the top
 @param addBanner    string
 */
public void setBanner( String addBanner ) {
        _PRTrace.println("PreviewCanvas::setBanner");

        _banner         = addBanner;
        // The flag is set but the paint routines draw _banner whether or not it is set.
        _bannerEnabled  = true;
        }

 //-----------------------------------------------------------
    /**
 set the position of the image on the paper
 @param theLeft         left position of the image
 @param theTop          top position of the image
 */
public void setImagePosition( int theLeft, int theTop){
        _PRTrace.println("PreviewCanvas::setImagePosition");

        // left and top corner
        _leftImagePos = (int) ( _previewFactor * theLeft );
        // Positions are relative to the page corner; preview adds the page offset, while the print
        // routines draw them from the canvas origin.
        _topImagePos  = (int) ( _previewFactor * theTop );

}  // end of setImagePosition


public void render(Graphics g){
        }

    /**
 get a bitmap RawRGBimage to paint inside the awt paint method
 @param theRawImage         "Invert" bitmap RawRGBImage
 the image lines are flipped in y
 (first line is the last one)
 */
public void setBitmap(RawRGBImage theRawImage){
        _PRTrace.println("PreviewCanvas::setBitmap");

         // A null image clears the previous bitmap so printBitmap draws nothing.
         if( theRawImage == null){
        _PRTrace.println("computeBitmap: the RawRGBImage is null");
        _bitmapImage = (Image) null;
        }
      else {
           int width  = theRawImage.getWidth();
           int height = theRawImage.getHeight();

           //get syze of the image data
           int[] pack_block = new int[width*height];
           byte[] byte_block = theRawImage.getPixels();

           int nFrom = 0;
           int nTo  = 0;

           // pack in int array
           for ( int nY = 0; nY < height; nY++ ) {

               // assert line
               nTo = (height-1 - nY)*width;
               nFrom = nY*width*3;

               for ( int nX = 0; nX < width; nX++ ) {
                   // Bytes are signed in Java, so the & 0x00ff masks below are needed to get
                   // 0..255.
                   int r = byte_block[ nFrom ];
                   int g = byte_block[ nFrom+1 ];
                   int b = byte_block[ nFrom+2 ];

                    // Subtracting 0x01000000 from a value below 2^24 sets the top byte to 0xFF,
                    // giving an opaque pixel; e.g. white 0x00FFFFFF becomes 0xFFFFFFFF.
                    pack_block[ nTo ] = ((r & 0x00ff) << 16) + ((g & 0x00ff) << 8) + ((b & 0x00ff)) - 0x01000000;
nFrom += 3;
             nTo++;
    }
   }

  // store image
  MemoryImageSource MISource = new MemoryImageSource(width,height,pack_block,0, width);
  // createImage needs the canvas's component peer context; the image is only built once here and
  // reused by every paint.
  _bitmapImage = createImage(MISource);
}

   }  // end of setBitmap

//*********************  Paint routines  **************************************
    /**
Print the general banner
  @param g          the graphics
  @param addHeight  height of this object.
 */
    public void printBanner( Graphics g, int addHeight )
           {
        _PRTrace.println("PreviewCanvas::printBanner");

           // Print Banner
  	Font prFont = new Font("Helvetica", Font.BOLD, 12);
		g.setFont(prFont);
	FontMetrics fm = g.getFontMetrics();
	// Baseline sits one line height plus leading below the 10 pixel top margin; addHeight is not
	// used.
	int fontHeight = fm.getHeight()+ fm.getLeading();

	g.drawString( _banner , 10,10+fontHeight );

}// end of printBanner
//-----------------------------------------------------------
    /**
Print the vectorial 3D view
  @param g          the graphics
 */
    public void printVectorial(Graphics g){
        _PRTrace.println("PreviewCanvas::printVectorial");
       // Requires the CommonView constructor; the other two leave _commonView null and this would
       // throw.
       _commonView.getView3D().printAWT( g, this, _imageSize.width, _imageSize.height,
                                         _leftImagePos,_topImagePos );
       // Resets the clip after the 3D view draws, so the banner can appear outside the image area.
       g.setClip(0,0,_width,_height);
       g.setColor(Color.black);
       printBanner( g, _height );

  	}// end of printVectorial
//-----------------------------------------------------------
    /**
Print the bitmap image
  @param g          the graphics
 */
    public void printBitmap( Graphics g ){

        _PRTrace.println("PreviewCanvas::printBitmap");

        if (_bitmapImage != null){

          //draw the image scaled into the image area
 g.drawImage( _bitmapImage, _leftImagePos, _topImagePos, _leftImagePos + _imageSize.width, _topImagePos+_imageSize.height, 0,0,_bitmapImage.getWidth(this),_bitmapImage.getHeight(this), Color.white,this);

  	    g.setColor(Color.black);

  	    // Print Banner
        printBanner( g, _height );
        }// end of if
    else {_PRTrace.println("printBitmap: _bitmapImage is null");}
    _PRTrace.println("End of PrintBitmap");
}

    /**
Render the preview
  @param g          the graphics
 */
    public void preview(Graphics g) {
        _PRTrace.println("PreviewCanvas::preview");
        g.clipRect(0,0, _width, _height);
// Gray background
        g.setColor(Color.lightGray);
g.fillRect(0,0,_width,_height);

	// paper shadow
	g.setColor(Color.gray);
	// Shadow is offset 5 right and 3 down, drawn before the white page so only its edges show.
	g.fillRect(_leftPagePos+5,_topPagePos+3,_pageWidth,_pageHeight);


 	g.setColor(Color.white);
	  g.fillRect(_leftPagePos,_topPagePos,_pageWidth,_pageHeight);

        g.setColor(Color.black);
	    g.drawRect(_leftPagePos,_topPagePos,_pageWidth,_pageHeight);


	       //
        // display the image area as a crossed box
        //
     g.clipRect( _leftPagePos,_topPagePos,_pageWidth,_pageHeight );

	    g.drawRect(_leftPagePos+_leftImagePos, _topPagePos+_topImagePos, _imageSize.width, _imageSize.height);
		g.drawLine(_leftPagePos+_leftImagePos,_topPagePos+_topImagePos, _leftPagePos+_leftImagePos+_imageSize.width, _topPagePos+_topImagePos+_imageSize.height);
	    g.drawLine(_leftPagePos+_leftImagePos,_topPagePos+_topImagePos+_imageSize.height, _leftPagePos+_leftImagePos+_imageSize.width, _topPagePos+_topImagePos);

}// end of preview
//-----------------------------------------------------------

    /**
Main paint
  @param g          the graphics
 */
	public void paint(Graphics g) {
        _PRTrace.println("PreviewCanvas::paint");

        // render/paint in function of different mode
        switch (_mode) {
        case PREVIEW:
                preview(g);
                break;
         case VECTORIAL:
                 printVectorial(g);
                 break;
         case BITMAP:
                 printBitmap(g);
                 break;
          }
	}

}// end of class
