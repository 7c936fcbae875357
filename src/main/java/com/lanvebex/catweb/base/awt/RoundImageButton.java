/*
 * Draws an image button that shows a shared pressed-background image behind its icon when pushed
 * or selected, a highlight image when raised, and a gray image built on demand when disabled. The
 * constructors hand the image, padding and help text to ImageButton and then set the highlight
 * image. paint reads the inherited pressed, down, raised and style flags to choose among paintUp,
 * paintDown and paintFlat, and the selected flag overrides all of them.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.awt.image.MaskedImageFilter;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

public class RoundImageButton extends ImageButton implements HelpHolderComponent
{
    private boolean                  isSelected;
    private String                  shortHelp;
    /**
     * Loaded once for the whole class in the static block, so every instance shares it; paintDown
     * draws it beneath the icon and it also bounds getMinimumSize.
     */
    private static transient Image  downImage;
    private static String           namePrefix = "RoundImageButton_";

    /**
     * Drawn by paintUp while enabled; constructors that take no separate highlight image store the
     * normal image here.
     */
    private Image                   highImage;
    /**
     * Shared by all instances and used only by createPushedImage.
     */
    private static MaskedImageFilter pushedImageFilter = new MaskedImageFilter(128, Color.orange, Color.white);

    static {
        downImage = ImageLoader.loadImagefromClassRoot("Resources/IconDown.gif");
        ImageLoader.waitForImage(downImage);
    }
    
    public RoundImageButton(Image image)
    {
        super(image);
        isSelected = false;
        setHighlightImage(image);
    }
    
    public RoundImageButton(Image image, String shortHelp)
    {
        super(image, shortHelp);
        isSelected = false;
        setHighlightImage(image);
    }
    
    public RoundImageButton(Image image, Image highImage)
    {
        super(image);
        isSelected = false;
        setHighlightImage(highImage);
    }
    
    public RoundImageButton(Image image, Image highImage, String shortHelp)
    {
        super(image, shortHelp);
        isSelected = false;
        setHighlightImage(highImage);
    }
    
    public RoundImageButton(Image image, int ipadx, int ipady)
    {
        super(image, ipadx, ipady);
        isSelected = false;
        setHighlightImage(image);
    }
    
    public RoundImageButton(Image image, Image highImage, int ipadx, int ipady)
    {
        super(image, ipadx, ipady);
        isSelected = false;
        setHighlightImage(highImage);
    }
    
    public RoundImageButton(Image image, int ipadx, int ipady, String shortHelp)
    {
        super(image, ipadx, ipady, shortHelp);
        isSelected = false;
        setHighlightImage(image);
    }
    
    public RoundImageButton(Image image, Image highImage, int ipadx, int ipady, String shortHelp)
    {
        super(image, ipadx, ipady, shortHelp);
        isSelected = false;
        setHighlightImage(highImage);
    }
    
    public void setHighlightImage(Image highImage)
    {
        this.highImage = highImage;
        ImageLoader.waitForImage(this.highImage);
    }
    
    public Dimension getMinimumSize()
    {
        // Starts from a 30x30 cap and shrinks each side to the down image's size when that is
        // smaller; a 24x36 down image gives 24x30.
        int minWidth = 30;
        int minHeight = 30;

        if (downImage != null){
            if (downImage.getWidth(this)< minWidth){
                minWidth = downImage.getWidth(this);
            }
            if (downImage.getHeight(this)< minHeight){
                minHeight = downImage.getHeight(this);
            }
        }
        return new Dimension(minWidth, minHeight);
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(30,30);
    }

    public void setSelected(boolean newIsSelected){
        // Repaints only when the value actually changes, so repeated calls with the same value do
        // nothing.
        if (isSelected != newIsSelected){
            isSelected = newIsSelected;
            repaint();
        }
    }

    public boolean isSelected(){
        return isSelected;
    }

    /**
     * Only setShortHelp assigns this field; the constructors pass their help text to the
     * superclass instead.
     */
    public String getShortHelp()
    {
        return shortHelp;
    }

    public void setShortHelp(String newShortHelp)
    {
        shortHelp = newShortHelp;
    }

    protected void paintUp(Graphics g)
    {
        // A disabled button shows its gray image instead of the highlight image.
        Image img = (disabled)? gray : highImage;

        if (img != null)
            g.drawImage(img, 0, 0, this);
    }
    
    protected void paintDown(Graphics g){
        
        // The background image is drawn first so the icon lands on top of it; a disabled button
        // gets only its gray icon.
        if (!disabled){
            g.drawImage(downImage, 0, 0, this);
        }
        
        Image img = (disabled)? gray : images[0];
        if (img != null)
            g.drawImage(img, 0, 0, this);
    }

    protected void paintFlat(Graphics g)
    {
        Image img = (disabled) ? gray : images[0];
        if (img != null)
            g.drawImage(img, 0, 0, this);
    }
    
    public void paint(Graphics g)
    {
        // Any exception while building the gray image ends this paint with nothing drawn.
        try{
            // Special paint for the gray image init
            if (disabled && gray == null){

                Image image = (state >= images.length) ? images[0] : images[state];

                if (image == null){
                    return;
                }

                // Gray images are cached per source image, so an image already filtered is reused
                // instead of filtered again; with no filter set, DEFAULT_FILTER is applied.
                Image tableImage = (Image)grayImagesTable.get(image);
                if (tableImage == null)
                {
                    ImageFilter tmpfilter = filter;
                    if (filter == null){
                        tmpfilter = DEFAULT_FILTER;
                    }

                    gray = createImage(new FilteredImageSource(image.getSource(), tmpfilter));
                    ImageLoader.waitForImage(gray);
                    grayImagesTable.put(image, gray);
                }
                else {
                    gray = tableImage;
                }
            }
        }
        catch (Exception e){return;}
        
        // A selected button always looks pushed, whatever its press state or style.
        if (isSelected)
        {
            paintDown(g);
            return;
        }

        if (pressed == false)
        {
            if (isEnabled()){
                switch ( style )
                {
                    // Style 1 acts as a toggle: the down flag keeps it looking pushed after
                    // release.
                    case 1:
                        if (down)
                            paintDown(g);
                        else if (raised)
                            paintUp(g);
                        else
                            paintFlat(g);
                        break;
                    default:
                        if (raised)
                            paintUp(g);
                        else
                            paintFlat(g);
                        break;
                }
            }
            else {
                // A button that is not enabled is drawn flat, with no highlight or background.
                paintFlat(g);
            }
        }
        else
            switch ( style )
        {
            // While pressed, style 1 shows the opposite of its down flag: a button already down
            // goes flat, one that is up looks pushed.
            case 1:
                if (down)
                    paintFlat(g);
                else
                    paintDown(g);
                break;
            default:
                paintDown(g);
                break;
        }
    }
    
    public Image getDownImage(){
        return downImage;
    }
    
    /**
     * Returns null for a null image; otherwise filters the image through pushedImageFilter and
     * waits for the result before returning it.
     */
    protected Image createPushedImage(Image in){
    
        if (in != null){
            Image tableImage = null;
            Image tmpImage = createImage(new FilteredImageSource(in.getSource(), pushedImageFilter));
            ImageLoader.waitForImage(tmpImage);
            return tmpImage;
        }
        return null;
    }
}
