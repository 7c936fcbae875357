package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.util.RawImage;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
* The class PreviewCanvas defines the VRDCanvas object used in PrintRemote component
* the canvas can be displayed in three ways :
* 	Using this canvas you can preview a page configuration
* 	Using this canvas you can compute and display a vectorial picture
* 	Using this canvas you can compute and display a bitmap picture
*/

class PreviewCanvas extends VRDCanvas {


	/**
	* Data members
	*/

	private static Trace _PRTrace = Trace.getInstance ("PrintRemote");

	/**
	 * Display modes chosen by paint(); any other value makes paint draw nothing.
	 */
	public static final int PREVIEW  = 1;
	public static final int VECTORIAL  = 2;
	public static final int BITMAP  = 3;

	private CommonView _commonView = null;
	private Image 	_bitmapImage = null;

	// Length of the longest page side drawn in the preview
	private int _maxHW = 100;

	private int _width;
	private int _height;

	private int _mode = 0;

	// Intermediary attributes used for the preview computation
	private float  _previewFactor = 1.0f;
	private int 	_pageWidth = 100;
	private int 	_pageHeight = 100;
	private int 	_leftPagePos = 0;
	private int 	_topPagePos = 0;
	private Dimension _imageSize = new Dimension (0,0);
	private int 	_leftImagePos = 0;
	private int 	_topImagePos = 0;

	private String _banner = "";
	private boolean _bannerEnabled = false;

	/**
	* Constructs a Preview canvas.
	* This constructor shall be used to build a preview canvas.
	*
	* @param width   The specified width for the VRDCanvas.
	* @param height  The specified height for the VRDCanvas.
	* @param mode The specified mode chosen as display mode for the VRDCanvas.
	*/

	public PreviewCanvas (int width, int height, int mode) {

		_PRTrace.println ("PreviewCanvas");

		_width = width;
		_height = height;

		setSize (width, height);

		_mode = mode;
		// The longest page side is kept 5 pixels shorter than the canvas height, so the shadow
		// drawn 3 pixels below the page stays inside. This constructor and the next set it, but
		// the CommonView constructor keeps the default of 100.
		_maxHW = height - 5;
	}


	/**
	* Constructs a Preview canvas.
	*
	* @param width   The specified width for the VRDCanvas.
	* @param height  The specified height for the VRDCanvas.
	* @param mode The specified mode chosen as display mode for the VRDCanvas.
	* @param rawImage The raw image (not used by this constructor).
	*/

	public PreviewCanvas(int width, int height, int mode, RawRGBImage rawImage ) {

		_PRTrace.println ("PreviewCanvas");

		_width = width;
		_height = height;

		setSize (width, height);

		_mode = mode;
		_maxHW = height - 5;
	}


	/**
	* Constructs a Preview canvas.
	* This constructor shall be used to build a preview canvas
	* displaying the given view.
	*
	* @param view   The specified view used to compute the vectorial view and the bitmap view.
	* @param width   The specified width for the VRDCanvas.
	* @param height  The specified height for the VRDCanvas.
	* @param mode The specified mode chosen as display mode for the VRDCanvas.
	*/

	public PreviewCanvas (CommonView view, int width, int height, int mode) {

		_PRTrace.println ("PreviewCanvas");

		_commonView = view;

		_width= width;
		_height = height;

		setSize (width, height);

		_mode=mode;
	}


	/**
	* Gets the preferred size of this component.
	*
	* @return dimension		The dimension giving the preferred size.
	*/

	public Dimension getPreferredSize () {

		_PRTrace.println ("PreviewCanvas::getPreferredSize");

		return  new Dimension (_width, _height);
    	}

	/**
	* Gets the minimal size of this component.
	*
	* @return Dimension		The dimension giving the minimal size.
	*/

    	public Dimension getMinimumSize() {

		_PRTrace.println ("PreviewCanvas::getMinimumSize");

       	return new Dimension (_width, _height);
	}


	public void render (Graphics graphics) {}


	/**
	* Adapt the preview factor according to the _width attribute
	*
	* @param pageSize   The specified Dimension of the page.
	*/

	public void adjustPageSize (Dimension pageSize) {

		_PRTrace.println ("PreviewCanvas::adjustPageSize");

		// Scales page units to canvas pixels by width only. A 200 pixel canvas and a 1000 unit
		// page give 0.2. A page width of zero yields Infinity, not an exception, because the
		// division is on floats.
		_previewFactor = (float) _width / (float) pageSize.width;
	}


	/**
	* Set the page size used to display the preview of the page.
	*
	* @param pageSize   The specified Dimension of the page.
	*/

	public void setPageSize (Dimension pageSize) {

		_PRTrace.println ("PreviewCanvas::setPageSize");

		int pageWidth = pageSize.width;
		int pageHeight = pageSize.height;


		// The longer page side is fitted to _maxHW and the other side is scaled to keep the aspect
		// ratio. The page is then centred along the shorter axis. With _maxHW 95 and a page of 297
		// by 210, the size is 95 by 67 (integer division), and the top offset is (_height - 67) /
		// 2.
		if (pageWidth > pageHeight) {
			_pageWidth = _maxHW;
			// The multiplication comes before the division so that integer truncation happens only
			// once. A page height of zero in the else branch throws ArithmeticException.
			_pageHeight =  _maxHW * pageHeight / pageWidth;

			_leftPagePos = 0;
			_topPagePos = (_height - _pageHeight) / 2;

		} else  {
			_pageWidth = _maxHW * pageWidth / pageHeight;
			_pageHeight = _maxHW;

			_leftPagePos = (_width - _pageWidth) / 2;
			_topPagePos = 0;
		}
		// The factor is derived from the fitted pixel width, so setImageSize and setImagePosition
		// must be called after this to use the new scale.
		_previewFactor = (float) _pageWidth / (float) pageWidth;
	}


	/**
	* Set the image size used to display the preview of the page.
	*
	* @param imageSize   The specified Dimension of the image.
	*/

	public void setImageSize (Dimension imageSize) {

		_PRTrace.println ("PreviewCanvas::setImageSize");

		// The stored image size is already in canvas pixels, truncated toward zero.
		_imageSize = new Dimension ((int)(_previewFactor*imageSize.width),(int)(_previewFactor*imageSize.height));
	}


	/**
	* Set the Banner.
	* This method is needed when printing in vectorial and bitmap mode
	*
	* @param banner  The string used as banner
	*/

	public void setBanner (String banner) {

		_PRTrace.println ("PreviewCanvas::setBanner");

		_banner = banner;
		_bannerEnabled = true;
	}


	/**
	* Set the image position used to display the preview of the page.
	*
	* @param xPos   The x position of the left top corner
	* @param yPos   The y position of the left top corner
	*/

       public void setImagePosition (int xPos, int yPos) {

		_PRTrace.println ("PreviewCanvas::setImagePosition");

		// Positions are page coordinates scaled to pixels. They are relative to the page origin in
		// preview(), but are used as absolute canvas coordinates by printBitmap and
		// printVectorial.
		_leftImagePos = (int)(_previewFactor*xPos);
		_topImagePos = (int)(_previewFactor*yPos);
	}


	/**
	* Set the bitmap image.
	*
	* @param  rawImage	The raw RGB image
	*/

	public void setBitmap(RawRGBImage rawImage) {

		_PRTrace.println ("PreviewCanvas::setBitmap");

		if (rawImage != null) {

			int width =  ((RawImage) rawImage).getWidth();
			int height =  ((RawImage) rawImage).getHeight();
			// The source holds 3 bytes per pixel in R, G, B order, with no row padding. The pixel
			// array must hold at least width * height * 3 bytes.
			int rgbvalues[] = new int [width * height];

			byte pixels[] = ((RawImage) rawImage).getPixels();

			int new_y = 0;
			int offset = 0;

			for (int i = 0 ; i < height ; i++) {

				// Source rows are stored bottom-up, so row i is written to row height - 1 - i to
				// flip the image upright.
				new_y = height - 1 - i;
				offset = i * width * 3;
				int new_x_y = new_y * width;

				for (int j = 0 ; j < width ; j++) {

					// Each byte is masked with 0xff to undo sign extension. Subtracting 1 << 24
					// equals adding 0xFF000000 modulo 2^32, which sets the alpha to opaque. For
					// example, bytes 255, 0, 0 give 0xFFFF0000.
					rgbvalues[new_x_y] = ((int)(pixels[offset ] & 0xff) <<16) + (((int)pixels[offset + 1] & 0xff) <<8) + ((int)pixels[offset + 2] & 0xff) - (1 << 24);

					new_x_y++;
					offset = offset+3;
				}
			}

			// The image is built from a copy-free source over rgbvalues, with a scan length equal
			// to the width.
			_bitmapImage = createImage (new MemoryImageSource(width , height, rgbvalues, 0, width));

		} else {

			_PRTrace.println ("computeBitmap: the RawRGBImage is null");
			_bitmapImage = null;
		}
	}


	/**
	 * The height parameter is not used. The banner baseline sits one line height, plus leading,
	 * below y = 10.
	 */
	public void printBanner (Graphics graphics, int height) {

		_PRTrace.println ("PreviewCanvas::printBanner");

		graphics.setFont (new Font ("Helvetica", Font.BOLD, 12));
		FontMetrics metric = graphics.getFontMetrics ();
		int th = metric.getHeight () + metric.getLeading ();

		// draw banner
       		graphics.drawString (_banner, 10, 10 + th);
	}


	/**
	* Display the vectorial picture
	*
 	* @param graphics	The graphics object used to display the vectorial picture
	*/

	public void printVectorial (Graphics graphics) {

		_PRTrace.println ("PreviewCanvas::printVectorial");

		 // This needs the CommonView constructor; with the other constructors _commonView is null
		 // and this call throws.
		 _commonView.getView3D ().printAWT (graphics,
												 			this,
												 			_imageSize.width,
												 			_imageSize.height,
												 			_leftImagePos,
												 			_topImagePos);

		// Resets the clip to the whole canvas before the banner is drawn over the printed view.
		graphics.setClip (0,0, _width, _height);
		graphics.setColor (Color.black);

		printBanner (graphics, _height);
	}


	/**
	* Display the bitmap picture
	*
 	* @param graphics	The graphics object used to display the bitmap picture
	*/

	public void printBitmap (Graphics graphics) {

		_PRTrace.println ("PreviewCanvas::printBitmap");


		if (_bitmapImage != null) {

			// The whole bitmap is scaled into the _imageSize rectangle, and transparent pixels are
			// drawn white. The banner is drawn only when a bitmap exists.
			graphics.drawImage (_bitmapImage,
								 _leftImagePos,
								 _topImagePos,
								 _leftImagePos + _imageSize.width,
								 _topImagePos + _imageSize.height,
								 0,
								 0,
								 _bitmapImage.getWidth (this),
								 _bitmapImage.getHeight (this),
								 Color.white,
								 this);

			graphics.setColor (Color.black);
			printBanner (graphics, _height);
		}
		else {
			_PRTrace.println ("printBitmap: _bitmapImage is null");
		}

		_PRTrace.println ("End of PrintBitmap");
	}


	/**
	* Preview the setting of the page
	*
 	* @param graphics	The graphics object used to display the preview
	*/

	public void preview (Graphics graphics) {

		_PRTrace.println ("PreviewCanvas::preview");


		// Clip the whole canvas
		graphics.clipRect (0, 0, _width, _height);

		// Fill canvas
		graphics.setColor(Color.lightGray);
		graphics.fillRect (0, 0, _width, _height);

		// Draw ShadowPage
		graphics.setColor (Color.gray);
		// The shadow is offset 5 pixels right and 3 pixels down, so it shows from behind the white
		// page drawn next.
		graphics.fillRect (_leftPagePos+5,_topPagePos+3, _pageWidth, _pageHeight);

		//Draw a rectangle representing a page of paper
		graphics.setColor (Color.white);
		graphics.fillRect (_leftPagePos, _topPagePos, _pageWidth, _pageHeight);

		graphics.setColor (Color.black);
		graphics.drawRect (_leftPagePos, _topPagePos, _pageWidth, _pageHeight);

		// Set Clip
		graphics.clipRect (_leftPagePos,_topPagePos, _pageWidth, _pageHeight);

		//Draw the Image
		//Rectangle
		graphics.drawRect (_leftPagePos + _leftImagePos, _topPagePos + _topImagePos, _imageSize.width, _imageSize.height);

		//Cross
		graphics.drawLine (_leftPagePos + _leftImagePos, _topPagePos + _topImagePos, _leftPagePos + _leftImagePos + _imageSize.width, _topPagePos + _topImagePos + _imageSize.height);
		// The image area is shown as a box with both diagonals, clipped to the page rectangle set
		// just above.
		graphics.drawLine (_leftPagePos + _leftImagePos, _topPagePos + _topImagePos + _imageSize.height, _leftPagePos + _leftImagePos + _imageSize.width, _topPagePos + _topImagePos);
	}


	/**
	* Displays the canvas in the mode chosen
	*
 	* @param graphics	The graphics object used to display
	*/

	public void paint (Graphics graphics) {

		_PRTrace.println ("PreviewCanvas::paint");

		switch (_mode) {

		case PREVIEW:

			preview (graphics);
			break;

		case VECTORIAL:

			printVectorial (graphics);
			break;

		case BITMAP:

			printBitmap (graphics);
			break;

		default : break;
		}
	}

}
