package com.lanvebex.catweb.base.swing;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Bitmap image viewing panel.
 * Supports both scaled and repeated bitmap images, 
 * and is typically a light weight component.
 * 
 * <br><b>Category:</b> Widget-catweb
 * 
 */
public class CATJBitmapPanel extends JComponent {

    /**
     * Absolute centered location for the viewed image
     */
    public static final int CENTER = 0;
    /**
     * Relative top-middle location for the viewed image
     */
    public static final int NORTH =  CENTER+1;
    /**
     * Relative top-right location for the viewed image
     */
    public static final int NORTH_EAST =  CENTER+2;
    /**
     * Relative right-middle location for the viewed image
     */
    public static final int EAST = CENTER+3;
    /**
     * Relative bottom-right location for the viewed image
     */
    public static final int SOUTH_EAST = CENTER+4;
    /**
     * relative bottom-middle location for the viewed image
     */
    public static final int SOUTH = CENTER+5;
    /**
     * Relative bottom-left location for the viewed image
     */
    public static final int SOUTH_WEST = CENTER+6;
    /**
     * Relative left-middle location for the viewed image
     */
    public static final int WEST = CENTER+7;
    /**
     * Relative top-left location for the viewed image
     */
    public static final int NORTH_WEST = CENTER+8;
    
    /**
     * Default layout, no repetition nor scaling
     */
    public static final int DEFAULT_LAYOUT  = 10;
    /**
     * Repetition layout. The image is repeated on the whole viewport.
     */
    public static final int REPEAT_LAYOUT  = 11;
    /**
     * Scaling layout. The image is scaled to fit the bitmap panel size.
     */
    public static final int SCALE_LAYOUT  = 12;

    /**
     * Local memory of the image location
     */
    private int location = CENTER;
    
    /**
     * Local memory for the horizontal image layout
     */
    private int horizontalLayout = DEFAULT_LAYOUT;
    /**
     * Local memory for the vertical image layout
     */
    private int verticalLayout = DEFAULT_LAYOUT;
    
    /**
     * Local memory for the bitmap image.
     */
    private Image backImg;
    
    /**
     * Width of the bitmap image
     */
    private int imgWidth = 0;
    /**
     * Height of the bitmap image
     */
    private int imgHeight = 0;
            
    /**
     * Insets added around the view's boundaries
     */
    Insets myInset = new Insets(0,0,0,0);
            
    /**
     * Default constructor
     */
    public CATJBitmapPanel() {
        this(null, true);
    }

    /**
     * Constructor defining the bitmap image
     * @param backImg the background image
     */
    public CATJBitmapPanel(Image backImg) {
        this(backImg, true);
    }

    /**
     * Constructor defining the bitmap image
     * @param backImg the background image
     * @param scale true to scale the image, false to repeat it
     */
    public CATJBitmapPanel(Image backImg, boolean scale) {
        super();
        // FlowLayout keeps child components laid out over the bitmap.
        setLayout(new FlowLayout(FlowLayout.CENTER));
        setInsets(myInset);
        setImage(backImg);
        // Scale is set first and repeat second; with scale false, setRepeat(true) gives both axes
        // REPEAT_LAYOUT.
        setScale(scale);
        setRepeat(!scale);
    }
    
    /**
     * Returns the component's recommended minimal size.
     * @return The minimal required size for the component.
     */
    public Dimension getMinimumSize() {
        Dimension minimumSize;
        if (getLayout() != null) {
            minimumSize = getLayout().minimumLayoutSize(this);
        }
        else {
            // Fallback only when the layout has been removed with setLayout(null).
            minimumSize = new Dimension(200, 70);
        }
        return minimumSize;
    }

    /**
     * Returns the component's recommended size.
     * @return The recommended size for the component.
     */
    public Dimension getPreferredSize() {
        Dimension dimPreferred;

        if (getLayout() != null) {
            dimPreferred = getLayout().preferredLayoutSize(this);
        }
        else {
            dimPreferred = this.getMinimumSize();
        }

        return dimPreferred;
    }

    /**
     * Initializes the image that will be displayed in the background of the panel.
     * If the input image is null, another value should be set using the 
     * setImage(Image backImg) method.
     * @param backImg The Image that will be used as the background image. Could be null.
     */
    public void setImage(Image backImg) {
        this.backImg = backImg;
        if (this.backImg != null) {
            // Size may be -1 while the image is still loading; imageUpdate repaints once all bits
            // arrive, and paint then reads the size again.
            this.imgWidth = this.backImg.getWidth(this);
            this.imgHeight = this.backImg.getHeight(this);
            this.recomputeScaledImage = true;
            this.repaint();
        }
    }
    
    
    /**
     * Defines the location of the image to display.
     * @param newValue new location flag. 0 to 8 expected.
     * @see CATJBitmapPanel#CENTER
     * @see CATJBitmapPanel#NORTH
     * @see CATJBitmapPanel#NORTH_EAST
     * @see CATJBitmapPanel#EAST
     * @see CATJBitmapPanel#SOUTH_EAST
     * @see CATJBitmapPanel#SOUTH
     * @see CATJBitmapPanel#SOUTH_WEST
     * @see CATJBitmapPanel#WEST
     * @see CATJBitmapPanel#NORTH_WEST
     */ 
    public void setLocation(int newValue) {
        // Values outside 0 to 8 are ignored silently and the old location is kept.
        if((newValue >= 0) && (newValue <= 8)) {
            this.location = newValue;
            this.repaint();
        } 
        
    }
    
    /**
     * Defines the horizontal layout to apply for the image
     * @param newValue the new horizontal layout flag
     * @see CATJBitmapPanel#DEFAULT_LAYOUT
     * @see CATJBitmapPanel#REPEAT_LAYOUT
     * @see CATJBitmapPanel#SCALE_LAYOUT
     */
    public void setHorizontalLayout(int newValue) {
        // Only 10 to 12 are accepted; the scaled cache is marked stale because the target size may
        // change.
        if((newValue >= DEFAULT_LAYOUT) &&
           (newValue <= SCALE_LAYOUT) ) {
           this.horizontalLayout = newValue;
           this.recomputeScaledImage = true;
           this.repaint();
        }
    }
    
    /**
     * Defines the vertical layout to apply for the image
     * @param newValue the new vertical layout flag
     * @see CATJBitmapPanel#DEFAULT_LAYOUT
     * @see CATJBitmapPanel#REPEAT_LAYOUT
     * @see CATJBitmapPanel#SCALE_LAYOUT
     */
    public void setVerticalLayout(int newValue) {
        if((newValue >= DEFAULT_LAYOUT) &&
           (newValue <= SCALE_LAYOUT) ) {
           this.verticalLayout = newValue;
           this.recomputeScaledImage = true;
           this.repaint();
        }
    }
    
    /**
     * Defines both horizontal and vertical layouts
     * @param newValue true to scale the image in both directions
     */
    public void setScale(boolean newValue) {
        if(newValue == true) {
            this.horizontalLayout = SCALE_LAYOUT;
            this.verticalLayout = SCALE_LAYOUT;
        } else {
            // Turning scaling off only resets axes that were scaling, so a repeat on the other
            // axis is kept.
            if(this.horizontalLayout == SCALE_LAYOUT) {
                this.horizontalLayout = DEFAULT_LAYOUT;
            }
            if(this.verticalLayout == SCALE_LAYOUT) {
                this.verticalLayout = DEFAULT_LAYOUT;
            }
        }
        this.recomputeScaledImage = true;
        this.repaint();
    }
    
    /**
     * Defines both horizontal and vertical layouts
     * @param newValue true to repeat the image in both directions
     */
    public void setRepeat(boolean newValue) {
        if(newValue == true) {
            this.horizontalLayout = REPEAT_LAYOUT;
            this.verticalLayout = REPEAT_LAYOUT;
        } else {
            // Turning repeat off likewise leaves a scaling axis untouched.
            if(this.horizontalLayout == REPEAT_LAYOUT) {
                this.horizontalLayout = DEFAULT_LAYOUT;
            }
            if(this.verticalLayout == REPEAT_LAYOUT) {
                this.verticalLayout = DEFAULT_LAYOUT;
            }
        }
        this.recomputeScaledImage = true;
        this.repaint();
    }

    /**
     * Method update does not erase background but calls paint().
     */
    public void update(Graphics g) {
        // Skips the background clear of the default update to avoid flicker.
        paint(g);
    }

    /**
     * Cache of the last scaled image and the size it was built for.
     */
    private int scaledWidth  =0;
    private int scaledHeight =0;
    private int xImage=0;
    private int yImage=0;
    private Image scaledImage;
    private boolean recomputeScaledImage=true;

    /**
     * Computes and saves the topleft image location
     */
    private void doBitmapLayout() {
        // Computes the expected image location
        Dimension dim = this.getSize();
        // Example: a 100 wide panel with a 40 wide image gives centerX 30 and eastX 60; a larger
        // image gives negative values, so it is clipped evenly.
        int centerY = (dim.height - imgHeight)/2;
        int centerX = (dim.width - imgWidth)/2;
        int southY = dim.height - imgHeight;
        int eastX = dim.width - imgWidth;
        
        switch(location) {
        case CENTER:
            xImage = centerX;
            yImage = centerY;
            break;
        case NORTH:
            xImage = centerX;
            yImage = 0;
            break;
        case NORTH_EAST:
            xImage = eastX;
            yImage = 0;
            break;
        case EAST:
            xImage = eastX;
            yImage = centerY;
            break;
        case SOUTH_EAST:
            xImage = eastX;
            yImage = southY;
            break;
        case SOUTH:
            xImage = centerX;
            yImage = southY;
            break;
        case SOUTH_WEST:
            xImage = 0;
            yImage = southY;
            break;
        case WEST:
            xImage = 0;
            yImage = centerY;
            break;
        case NORTH_WEST:
            xImage = 0;
            yImage = 0;
            break;
        default:
            break;
        }
        
        // Repeated or scaled axes start at 0, so tiling and scaling cover the whole panel from the
        // origin.
        if(this.horizontalLayout != CATJBitmapPanel.DEFAULT_LAYOUT) {
            xImage = 0;   
        }
        if(this.verticalLayout != CATJBitmapPanel.DEFAULT_LAYOUT) {
            yImage = 0;   
        }
    }

    /**
     *  Paints the background image, then the children.
     */
    public void paint(Graphics g) {
        Dimension dim = this.getSize();
        if (backImg != null) {
            Image drawnImage = this.backImg;
            if (this.imgWidth <= 0 || this.imgHeight <= 0) {
                this.imgWidth = this.backImg.getWidth(this);
                this.imgHeight = this.backImg.getHeight(this);
            }
            this.doBitmapLayout();
        
            if( (this.horizontalLayout == SCALE_LAYOUT) ||
                (this.verticalLayout == SCALE_LAYOUT) ) {
                // Pre-compute the scaled image only when needed, and reuse it otherwise
                if(this.recomputeScaledImage ||
                  ((dim.width!= this.scaledWidth) && (this.horizontalLayout == SCALE_LAYOUT)) ||
                  ((dim.height!= this.scaledHeight) && (this.verticalLayout == SCALE_LAYOUT))) {
                    if(this.scaledImage != null) {
                        // Frees the resources of the old scaled image before building a new one.
                        this.scaledImage.flush();
                    }
                    if(this.horizontalLayout == SCALE_LAYOUT) {
                        this.scaledWidth = dim.width;
                    } else {
                        this.scaledWidth = this.imgWidth;
                    }
                    if(this.verticalLayout == SCALE_LAYOUT) {
                        this.scaledHeight = dim.height;
                    } else {
                        this.scaledHeight = this.imgHeight;
                    }
                    // On an axis that does not scale, the image's own size is used.
                    scaledImage = this.backImg.getScaledInstance(this.scaledWidth, this.scaledHeight, Image.SCALE_FAST);
                    this.recomputeScaledImage = false;    
                }
                drawnImage = this.scaledImage;
            }
            
            if( (this.horizontalLayout == REPEAT_LAYOUT) &&
                (this.verticalLayout == REPEAT_LAYOUT) ) {
                // Tiles step by the image size, not the scaled size; with a size of 0 or less, as
                // while loading, no tile is drawn.
                for(int x=this.xImage; x<=dim.width && this.imgWidth > 0; x+=this.imgWidth) {
                    for(int y=this.yImage; y<=dim.height && this.imgHeight > 0; y+=this.imgHeight) {
                        g.drawImage(drawnImage, x, y, this);
                    }
                }
            } else if (this.verticalLayout == REPEAT_LAYOUT) {
                // Background is filled only when the other axis neither repeats nor scales, so
                // gaps beside one line of tiles are covered.
                if((this.horizontalLayout == DEFAULT_LAYOUT) &&
                    isOpaque()) {
                    g.setColor(getBackground());
                    g.fillRect(0,0,dim.width,dim.height);
                }
                for(int y=this.yImage; y<=dim.height && this.imgHeight > 0; y+=this.imgHeight) {
                    g.drawImage(drawnImage, this.xImage, y, this);
                }
            } else if(this.horizontalLayout == REPEAT_LAYOUT) {
                if((this.verticalLayout == DEFAULT_LAYOUT) &&
                    isOpaque()) {
                    g.setColor(getBackground());
                    g.fillRect(0,0,dim.width,dim.height);
                }
                for(int x=this.xImage; x<=dim.width && this.imgWidth > 0; x+=this.imgWidth) {
                    g.drawImage(drawnImage, x, this.yImage, this);
                }
            } else if( (this.horizontalLayout == SCALE_LAYOUT) ||
                       (this.verticalLayout == SCALE_LAYOUT) ) {
                if( isOpaque() ) {
                    g.setColor(getBackground());
                    g.fillRect(0,0,dim.width,dim.height);
                }
                g.drawImage(drawnImage, this.xImage, this.yImage, this);
            } else {
                // Defaut case
                g.drawImage(drawnImage, this.xImage, this.yImage, this);
            } 
        } else {
            if( isOpaque() ) {
                g.setColor(getBackground());
                g.fillRect(0,0,dim.width,dim.height);
            }
        }
        // Children are painted after the bitmap so they stay on top.
        super.paint(g);
    }

    /**
     *  Invoked within the drawImage method.
     *  We control that the drawing of the image is complete.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Returning false stops further updates once the image is complete or loading failed.
        if ((flags & ALLBITS) != 0)
            repaint();
        return ((flags & (ALLBITS | ABORT)) == 0);
    }
            
    /**
     * This method sets the inset between the viewport's borders. 
     * @param top is the inset of the top side
     * @param left is the inset of the left side
     * @param bottom is the inset of the bottom side
     * @param right is the inset of the right side
     */
    public void setInsets(int top, int left, int bottom, int right) {
        setInsets(new Insets(top, left, bottom, right));
    }
            
    /**
     * Stored without a copy; getInsets returns this same object.
     */
    public void setInsets(Insets in) {
        this.myInset = in;
    }
            
    /**
     * This method returns the Insets after set with the setInset method.
     *
     */
    public Insets getInsets() {
        return myInset;
    }
     
}
