/*
 * Draws an image button over one of three background images, using the flat, up or down background
 * to match which paint method runs, with the current icon centred on top. Each constructor calls
 * ImageButton first and then loads the default backgrounds, so every instance starts with them
 * until setBackImages replaces them.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ItemImageButton extends ImageButton 
{
    protected Image flatImage;
    protected Image upImage;
    protected Image downImage;

    public ItemImageButton(Image im) 
    {
	super(im);
	setBackImagesdefault();
    }
    
    public ItemImageButton(Image im, String cmd) 
    {
	super(im,cmd);
	setBackImagesdefault();
    }
    
    public ItemImageButton(Image im1,Image im2) 
    {
	super(im1,im2);
	setBackImagesdefault();
    }
    
    public ItemImageButton(Image im1,Image im2,String cmd) 
    {
	super(im1,im2,cmd);
	setBackImagesdefault();
    }
    
    public ItemImageButton(Image im, int sx, int sy) 
    {
	// The requested size is shrunk by 4 on each axis before it reaches the superclass, so a 24x24
	// request passes 20x20.
	super(im,sx-4,sy-4);
	setBackImagesdefault();
    }
    
    public ItemImageButton(Image im, int sx, int sy, String cmd) 
    {
	super(im,sx-4,sy-4,cmd);
	setBackImagesdefault();
    }
    
    public Image getFlatImage()
    { 
	return flatImage; 
    }

    public Image getUpImage()
    { 
	return upImage; 
    }
    
    public Image getDownImage()
    { 
	return downImage; 
    }

    /**
     * Sized by the flat background alone, or 20x20 when there is none; the icon plays no part.
     */
    public Dimension getMinimumSize()
    {
	int w = 20;
	int h = 20;

	if(getFlatImage()!= null)
	{
	    w = getFlatImage().getWidth(this);
	    h = getFlatImage().getHeight(this);
	}

	return new Dimension(w,h);
    }

    protected void paintUp(Graphics g) 
    {
	// Icon manager
	Image currentImage;
	
	if(disabled)
	    currentImage =  gray ;
	else
	    currentImage =images[state];
	
	int w = currentImage.getWidth(this);
	int h = currentImage.getHeight(this);
	int bw = buffer.getWidth(this);
	int bh = buffer.getHeight(this);
	
	// A width or height of -1 means the image size is not known yet, so the icon is treated as
	// buffer-sized and drawn at the origin; otherwise a 16x16 icon in a 24x24 buffer lands at
	// (4,4), and an icon larger than the buffer is pinned to 0 on that axis.
	if(w == -1 || h == -1) { w=bw ; h=bh; }
	int x = (w>bw) ? 0 : (bw-w)/2;
	int y = (h>bh) ? 0 : (bh-h)/2;
	g.setColor(getBackground());
	g.drawImage(getUpImage(),0,0,this);
	g.drawImage(currentImage,x,y, this);
    }

    protected void paintDown(Graphics g) 
    {
	Image currentImage;
	
	// A disabled button shows the gray image, and a pushed image takes precedence over the others;
	// without one, style 2 shows the next image in the cycle, so state 1 of 3 images shows
	// images[2] and state 2 wraps to images[0].
	if(disabled)
	    currentImage =  gray ;
	else 
	    if(pushedImage == null) 
		if(style == 2)
		    currentImage = images[(state+1)%images.length];
		else
		    currentImage = state < images.length ? images[state] : images[0];
	    else 
		currentImage = pushedImage;
	
        int w = currentImage.getWidth(this);
	int h = currentImage.getHeight(this);
	int bw = buffer.getWidth(this);
	int bh = buffer.getHeight(this);
	
	if(w == -1 || h == -1) { w=bw ; h=bh; }
	int x = (w>bw) ? 0 : (bw-w)/2;
	int y = (h>bh) ? 0 : (bh-h)/2;
	
	g.setColor(getBackground());
	g.drawImage(getDownImage(),0,0,this);
	g.drawImage(currentImage,x,y, this);


    }

    protected void paintFlat(Graphics g) 
    {
	// Icon manager
	Image currentImage;
	
	if(state < images.length )
	    currentImage =disabled ? gray:images[state];
	else
	    currentImage =  disabled ? gray : images[0];
	
        int w = currentImage.getWidth(this);
	int h = currentImage.getHeight(this);
	int bw = buffer.getWidth(this);
	int bh = buffer.getHeight(this);
	
	if(w == -1 || h == -1) { w=bw ; h=bh; }
	int x = (w>bw) ? 0 : (bw-w)/2;
	int y = (h>bh) ? 0 : (bh-h)/2;
	
	g.setColor(getBackground());
	g.drawImage(getFlatImage(),0,0,this);
	g.drawImage(currentImage,x,y, this);
	
    }

    public void update(Graphics g) {
	paint(g);
    }
    
    public void setBackImages(Image flat, Image up, Image down)
    {
	flatImage = flat;
	upImage = up;
	downImage = down;    
	// Blocks until all three backgrounds have loaded, so their sizes are known when getMinimumSize
	// and the paint methods read them.
	ImageLoader.waitForImages(new Image [] {upImage, flatImage, downImage});
    }
    
    public void setBackImagesdefault()
    {
	// All three backgrounds come from the same resource, so the flat, up and down states look
	// alike until setBackImages is called.
	flatImage = ImageLoader.loadImagefromClassRoot("Resources/I_FB.gif");
	upImage     = ImageLoader.loadImagefromClassRoot("Resources/I_FB.gif");
	downImage   = ImageLoader.loadImagefromClassRoot("Resources/I_FB.gif");
	ImageLoader.waitForImages(new Image [] {upImage, flatImage, downImage});
    }
}
