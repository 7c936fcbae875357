/*
 * A tab-style ImageButton that draws its icon centred over a background image chosen by
 * orientation and state: flat, over or down. The seven background images are static, loaded once
 * in the static block and waited for, so every instance shares them. In horizontal mode the down
 * background also depends on ApplicationView.infoCenterVisible(). paint chooses among paintFlat,
 * paintUp and paintDown from pressed, enabled, style, down and raised, first creating and caching
 * a grayed icon when the button is disabled. mouseReleased defers to the superclass while the info
 * center is visible and otherwise handles the click itself.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.image.MaskedImageFilter;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

public class OngletImageButton extends ImageButton {

	/**
	 * These images are shared by all instances; the Verti images serve vertical buttons.
	 */
	private static transient Image flatImage;
    private static transient Image upImage;
	private static transient Image downImage;
    private static transient Image downHideImage;
    private static transient Image flatImageVerti;
    private static transient Image upImageVerti;
    private static transient Image downImageVerti;
    
    /**
     * Chooses the background set; only the constructors that take a boolean change it from true.
     */
    private boolean isHorizontal = true;    
    
    /**
     * Optional overlays drawn at the icon's offset; grayedMasks is derived from them by
     * setIconMasks.
     */
    private transient Image[] masks;
    private transient Image[] grayedMasks;
    private transient Image[] pushedMasks;

	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img	    	            
	) {
		super (img);
	}
	
	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
        boolean isHorizontal
	) {
		// Chains to the matching constructor first and then sets the orientation, since this()
		// must come first.
		this(img);
        this.isHorizontal = isHorizontal;
	}

	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		String    	tip
	) {
		// Only this tip constructor, and the one chaining to it, sets the sticky style.
		super (img, tip);

		// Push style
		setStyle (ImageButton.STICKY);	 
	} 
	
	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		String    	tip,
        boolean isHorizontal
	) {
		this(img,tip);
        this.isHorizontal = isHorizontal;
	} 

	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		Image     	img1
	) {
		super (img,img1);
	}
	
	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		Image     	img1,
        boolean isHorizontal
	) {
		this(img, img1);
        this.isHorizontal = isHorizontal;
	}

	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		Image     	img1,
		String    	tip
	) {
		super (img,img1,tip);
	}
	
	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		Image     	img1,
		String    	tip,
        boolean isHorizontal
	) {
		this(img, img1, tip);
        this.isHorizontal = isHorizontal;
	}
	
	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		int	    	width,
		int	    	height
	) {
		// The given size is reduced by 4 in each dimension before it reaches the superclass; for
		// example, 24x20 becomes 20x16.
		super (img,width-4,height-4);
	} 

	/**
	 * Constructor
	 */
	public OngletImageButton (
		Image     	img,
		int	    	width,
		int	    	height,
		String    	tip
	) {
		super (img,width-4,height-4,tip);
	} 
	
	public Image getFlatImage() {
		if (isHorizontal)
			return flatImage;
		else
			return flatImageVerti;
	}
    public Image getUpImage() {
        if (isHorizontal)
            return upImage;
        else
            return upImageVerti;
    }
    /**
     * Horizontal buttons use a different down image when the info center is hidden.
     */
    public Image getDownImage() {
        if (isHorizontal) {
            if (ApplicationView.infoCenterVisible())
                return downImage;
            else
                return downHideImage;
        } else {
            return downImageVerti;
        }
    }

	public Dimension getMinimumSize() {
		// Returns 20x20 when no icon images are set; otherwise it returns the flat background's
		// size for the current orientation.
		int w = 20;
		int h = w;
		if (images != null) {
			w = getFlatImage().getWidth(this);
			h = getFlatImage().getHeight(this);
		}
		return new Dimension(w, h);
	}

	static 
	{ 
		flatImage = ImageLoader.loadImagefromClassRoot("Resources/OngletFlat.gif");
		upImage = ImageLoader.loadImagefromClassRoot("Resources/OngletOver.gif");
        downImage = ImageLoader.loadImagefromClassRoot("Resources/OngletDown.gif");
        downHideImage = ImageLoader.loadImagefromClassRoot("Resources/OngletDownHide.gif");
        flatImageVerti = ImageLoader.loadImagefromClassRoot("Resources/I_FBFlat.gif");
        upImageVerti = ImageLoader.loadImagefromClassRoot("Resources/I_FBOver.gif");
        downImageVerti = ImageLoader.loadImagefromClassRoot("Resources/I_FBDown.gif");

        ImageLoader.waitForImages(new Image[] {
            upImage,
			flatImage,
			downImage,
            downHideImage,
			upImageVerti,
			flatImageVerti,
			downImageVerti
		});
	}  
    
	protected void paintUp (Graphics grf)
	{
		Image i, gi[];
		if (disabled)
		{
			i  = gray;
			gi = grayedMasks;
		}
		else
		{
			if (pushedImage == null)
			{
			    // Style 2 shows the image of the next state, wrapping around: with 3 images and
			    // state 2 it shows images[0]. Other styles show the current state, falling back to
			    // images[0] when state is out of range.
			    if (style == 2)
			    {
			    	i = images[(state + 1) % images.length];
			    }
			    else
			    {
			        i = (state < images.length) ? images[state] : images[0];
			    }
			}
			else
			{
				i = pushedImage;
			}
			// Pushed masks replace the normal ones when they are set.
			if (pushedMasks == null)
			    gi = masks;
			else
			    gi = pushedMasks;
		}
		int wi = i.getWidth(this),
	        hi = i.getHeight(this);
		Image iBackground = getUpImage();
	    int wf = iBackground.getWidth(this),
	        hf = iBackground.getHeight(this);
	    
		// An icon whose size is not yet known (-1) is treated as background-sized, so it lands at
		// offset 0.
		if (wi == -1 || hi == -1)
		{
		    wi = wf;
		    hi = hf;
		}
		// Centres the icon, pinning it to 0 when it is larger than the background. A 16-pixel icon
		// on a 24-pixel background gets x = 4, then 3 after the horizontal nudge; vertical buttons
		// instead move the icon 3 pixels up.
		int x = (wi > wf) ? 0 : (wf - wi) / 2;
		int y = (hi > hf) ? 0 : (hf - hi) / 2;
        if (!isHorizontal)
            y-=3;
        else
            x-=1;
		// The background is drawn first, then the icon, then the masks on top at the same offset.
		grf.drawImage(iBackground,  0, 0, this);
		grf.drawImage(i, x, y, this);
		if (gi != null)
		{
			for (int ii = 0; ii < gi.length; ii++)
			    grf.drawImage(gi[ii], x, y, this);
		}
	}
    
	protected void paintDown (Graphics grf)
	{
		Image image;
		// An out-of-range state falls back to the first image; a disabled button draws the gray
		// image and the grayed masks.
		if (state < images.length)
		{
				image =  disabled ? gray : images [state];
	    } else
	    {
				image =  disabled ? gray : images [0];
	    }
		Image[] gi = (disabled) ? grayedMasks : masks;
		int wi = image.getWidth(this),
	        hi = image.getHeight(this);
		Image iBackground = getDownImage();
	    int wf = iBackground.getWidth(this),
	        hf = iBackground.getHeight(this);
	    
		if (wi == -1 || hi == -1)
		{
		    wi = wf;
		    hi = hf;
		}
		int x = (wi > wf) ? 0 : (wf - wi) / 2;
		int y = (hi > hf) ? 0 : (hf - hi) / 2;
        if (!isHorizontal)
            y-=3;
        else
            x-=1;
		grf.drawImage(iBackground,  0, 0, this);
		grf.drawImage(image, x, y, this);

		if (gi != null)
		{
		    for (int ii = 0; ii < gi.length; ii++)
		        grf.drawImage(gi[ii], x, y, this);
		}
  }
    
	protected void paintFlat (Graphics grf)
	{
		Image image;
		// Picks the icon and masks the same way paintDown does, but draws over the flat
		// background.
		if (state < images.length)
		{
				image =  disabled ? gray : images [state];
	    } 
		else
	    {
				image =  disabled ? gray : images [0];
	    }
		Image[] gi = (disabled) ? grayedMasks : masks;
		int wi = image.getWidth(this),
	        hi = image.getHeight(this);
		Image iBackground = getFlatImage();
	    int wf = iBackground.getWidth(this),
	        hf = iBackground.getHeight(this);
	    
		if (wi == -1 || hi == -1)
		{
		    wi = wf;
		    hi = hf;
		}
		int x = (wi > wf) ? 0 : (wf - wi) / 2;
		int y = (hi > hf) ? 0 : (hf - hi) / 2;
        if (!isHorizontal)
            y-=3;
        else
            x-=1;
		grf.drawImage(iBackground,  0, 0, this);
		grf.drawImage(image, x, y, this);

		if (gi != null)
		{
		    for (int ii = 0; ii < gi.length; ii++)
		        grf.drawImage(gi[ii], x, y, this);
		}
  }

  public void paint (Graphics grf)
  {
		grf.setColor(this.getBackground());

			try
			{
				// The gray icon is created lazily from the current state's image using the
				// button's filter or DEFAULT_FILTER. It is cached in grayImagesTable by source
				// image, so later buttons with the same image reuse it.
				if (disabled && gray == null)
				{
			    	  Image image;
			    	  if (state >= images.length)
			    	    	image = images [0];
			    	  else
			    		    image = images [state];
					if (image == null)
					{
					    return;
					}
					Object o  = grayImagesTable.get (image);
					if (o == null)
					{
			    	    ImageFilter f = filter;
			    	    if (filter == null)
			    	    	f = DEFAULT_FILTER;
					    gray = createImage (new FilteredImageSource (image.getSource(), f));
						// Waits for the filtered image so it is complete when drawn.
						ImageLoader.waitForImage (gray);
						grayImagesTable.put (image, gray);
					}
					else
			         gray = (Image)o;
				}
			}
			catch (Exception e)
			{
					return;
			}

			if (!pressed)
			{
				if (isEnabled ())
				{
					// When not pressed, style 1 shows down while toggled on; otherwise it shows
					// over when raised and flat when not.
					switch (style)
					{
						case 1:
						{
							if (down)
							{
									paintDown(grf);
							}
							else
							{
								if (!raised)
								{	
										paintFlat(grf);
								}
								else
								{
										paintUp(grf);
								}
							}
							break;
						}
						default:
						{
							if (!raised)
							{	
									paintFlat(grf);
							}
							else
							{
									paintUp(grf);
							}
							break;
						}
					}
				}
				else
				{
					// Disabled components are always drawn flat.
					paintFlat(grf);
				}
			}
			else
			{
					// While pressed, style 1 shows the opposite of its toggled state; other styles
					// show down.
					switch (style)
					{
						case 1:
						{
							if (down)
							{
								paintFlat(grf);
							}
							else
							{
								paintDown(grf);
							}
							break;
						}
						default:
						{
							paintDown(grf);
							break;
						}
					}
			}
  }

	public  void mouseReleased (MouseEvent e) {
        // With the info center visible, the superclass handles the release and none of the
        // handling below runs.
        if (ApplicationView.infoCenterVisible()) {
            super.mouseReleased(e);
            return;
        }

	if (!isEnabled())
	    return;

	// Only the left button is handled on release:
	int modifiers = BrowserServices.get().getModifiers (e);
	// Only left-button releases are handled; the modifiers come from BrowserServices.
	if ((modifiers & InputEvent.BUTTON1_MASK) == 0)
	    return;
	
	// otherwise proceed ....

	mousedown = false;
	Rectangle r = getBounds();
	// The bounds are moved to the origin so contains() tests the event's component-local
	// coordinates.
	r.y = 0;
	r.x = 0;
	if (r.contains (e.getX (), e.getY ())) {
	    switch (style) {
		case 1: {
		    // Style 1: in a group the button becomes current; otherwise it toggles down.
		    if (getImageButtonGroup () != null) {
			if (getImageButtonGroup().getCurrent () != this) {
			    getImageButtonGroup().setCurrent (this);
			}
		    } else {
			down = !down;
		    }
		    break;
		}
		case 2: {
		    // Style 2 cycles through states: with 3 images, state 2 goes to 0.
		    state = (state + 1) % images.length;
		    break;
		}
	    }
	    // Double clicks change the state but fire no action.
	    if (e.getClickCount () < 2) {
		processActionEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED,"ImageButton clicked"));
	    }
	}
	// Reached for any left-button release, whether inside or outside the button.
	pressed = false;
	repaint();
    }

	/**
	 * A shared filter; its arguments are passed to MaskedImageFilter as they stand.
	 */
	private static MaskedImageFilter blueImageFilter=new MaskedImageFilter(128,new Color(22,40,74),new Color(255,255,255));
	/**
	 * Returns null for null input; otherwise it filters the image and waits until the result is
	 * loaded.
	 */
	public static Image createBlueImage(Image from)
	{
		if (from==null)
		{
			return null;
		}
		ImageFilter f=null;
		
		f=blueImageFilter;
		FilteredImageSource ifs=new FilteredImageSource(from.getSource(),f);
		// A temporary Panel serves only as the factory for createImage.
		Panel panel=new Panel();
		Image ret=panel.createImage(ifs);
		ImageLoader.waitForImage(ret);

		return ret;
	}
	
	public void setIconMasks (Image[] masks, Image[] pushedMasks)
	{
	    this.masks = masks;
	    this.pushedMasks = pushedMasks;
	    // masks must not be null, because its length sizes the grayed copies made for the disabled
	    // state; pushedMasks may be null.
	    grayedMasks = new Image[masks.length];
	    for (int i = 0; i < masks.length; i++)
	    {
	        grayedMasks[i] = getGrayedIcon(masks[i]);
	    }
	}
}
