/*
 * Draws a scroll button from three images given to setBackImages at construction, picking one from
 * its mouse state on each paint.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Graphics;
import java.awt.Image;

public class ScrollImageButton extends ItemImageButton
{
    /**
     * Constructor
     */
    public ScrollImageButton(Image normalImage, Image backImage, Image flatImage) 
    {
        super(normalImage);
        
        setBackImages(backImage, normalImage, flatImage);
        setEnabled(true);
    }
    
    public void removeNotify()
    {
        // Clears the mouse flags when the button leaves its container, so it does not come back
        // drawn pressed or raised.
        mousedown = false;
        raised = false;
        super.removeNotify();
    }
    
    protected void paintUp(Graphics g) 
    {
        g.drawImage(getUpImage(), 0, 0, this);
    }

    protected void paintDown(Graphics g) 
    {
        g.drawImage(getDownImage(), 0, 0, this);
    }
        
    protected void paintFlat(Graphics g) 
    {
        g.drawImage(getFlatImage(), 0, 0, this);
    }


    /**
     * Raised draws the flat image; the up image is the resting one.
     */
    public void paint(Graphics g) 
    {
        if ( mousedown ) 
            paintDown(g);
        else if (raised) 
            paintFlat(g);
        else 
            paintUp(g);
    }
}
