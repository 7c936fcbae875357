/*
 * Draws one of four toolbar scroll buttons (left, right, top or bottom). Each button has a
 * background image chosen by its type and a state image centered over it. All images are loaded
 * once into static arrays that every instance shares. The constructor passes the type's background
 * to the superclass and its three state images to setBackImages. paint picks one of four paint
 * methods from the inherited disabled, mousedown and raised flags, and mouseReleased clears the
 * press flags afterwards.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * A button used to scroll the content of a container. <br>
 * 
 *
 */
public class ToolBarScrollButton extends ItemImageButton {
    /** left scroll button type */
    public static final int LEFT = 0;
    /** right scroll button type */
    public static final int RIGHT = 1;
    /** top scroll button type */
    public static final int TOP = 2;
    /** bottom scroll button type */
    public static final int BOTTOM = 3;
    
    /** images of the scroll buttons background */
    protected static Image backImages[] = new Image[4];
    /**
     * Holds three state images per type at index type * 3 plus 0, 1 or 2, for the files ending in
     * flat, over and down. For example, RIGHT (1) uses indices 3, 4 and 5.
     */
    protected static Image stateImages[] = new Image[12];
    
    /**
     * Holds one of LEFT, RIGHT, TOP or BOTTOM. It indexes backImages, so it also sets the minimum
     * size.
     */
    protected int type;

    static {
        // Background slots follow the type constants: the two H images serve LEFT and RIGHT, and
        // the two V images serve TOP and BOTTOM.
        backImages[0] = ImageLoader.loadImagefromClassRoot("Resources/ToolbarH2.gif");
        backImages[1] = ImageLoader.loadImagefromClassRoot("Resources/ToolbarH3.gif");
        backImages[2] = ImageLoader.loadImagefromClassRoot("Resources/ToolbarV2.gif");
        backImages[3] = ImageLoader.loadImagefromClassRoot("Resources/ToolbarV3.gif");
        ImageLoader.waitForImages(backImages);

        stateImages[0] = ImageLoader.loadImagefromClassRoot("Resources/Barasclflat.gif");
        stateImages[1] = ImageLoader.loadImagefromClassRoot("Resources/Barasclover.gif");
        stateImages[2] = ImageLoader.loadImagefromClassRoot("Resources/Barascldown.gif");
        stateImages[3] = ImageLoader.loadImagefromClassRoot("Resources/Barascrflat.gif");
        stateImages[4] = ImageLoader.loadImagefromClassRoot("Resources/Barascrover.gif");
        stateImages[5] = ImageLoader.loadImagefromClassRoot("Resources/Barascrdown.gif");
        stateImages[6] = ImageLoader.loadImagefromClassRoot("Resources/Barasctflat.gif");
        stateImages[7] = ImageLoader.loadImagefromClassRoot("Resources/Barasctover.gif");
        stateImages[8] = ImageLoader.loadImagefromClassRoot("Resources/Barasctdown.gif");
        stateImages[9] = ImageLoader.loadImagefromClassRoot("Resources/Barascbflat.gif");
        stateImages[10] = ImageLoader.loadImagefromClassRoot("Resources/Barascbover.gif");
        stateImages[11] = ImageLoader.loadImagefromClassRoot("Resources/Barascbdown.gif");
        ImageLoader.waitForImages(stateImages);
    }

    /**
     * Constructor.
     *
     * @param int typein
     */
    public ToolBarScrollButton(int typein) {
        // typein indexes the four-entry array directly, so a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException here, before the switch. Every value that gets past this
        // line matches one case below.
        super(backImages[typein]);
        type = typein;
        switch (type) {
        case LEFT:
            // The flat, over and down images are passed in that order, following the suffixes of
            // the loaded files.
            setBackImages(stateImages[0], stateImages[1], stateImages[2]);
            break;
        case RIGHT:
            setBackImages(stateImages[3], stateImages[4], stateImages[5]);
            break;
        case TOP:
            setBackImages(stateImages[6], stateImages[7], stateImages[8]);
            break;
        case BOTTOM:
            setBackImages(stateImages[9], stateImages[10], stateImages[11]);
            break;
        }
        // Buttons start enabled; ToolBarScrollPanel later switches each one on or off from the
        // position of its view.
        setEnabled(true);
    }

    /**
     * override <code>Component.getMinimumSize</code>
     *
     * @see java.awt.Component#getMinimumSize
     */
    public Dimension getMinimumSize() {
        // The minimum size is the type's background image size, read with this button as image
        // observer.
        return new Dimension(backImages[type].getWidth(this), backImages[type]
                .getHeight(this));
    }

    /**
     * Defines paintUp() behaviour.
     *
     * @param Graphics g
     */
    protected void paintUp(Graphics g) {
        // Centers the up image on images[0]. With a 16-pixel-wide background and an 8-pixel-wide
        // image, x is (16 - 8) / 2 = 4. An image larger than the background clamps to 0, so it
        // starts at the top-left corner.
        int xposition =
            Math.max((images[0].getWidth(this) - getUpImage().getWidth(this))
                    / 2, 0);
        int yposition =
            Math
                    .max((images[0].getHeight(this) - getUpImage().getHeight(
                            this)) / 2, 0);
        // The background is drawn first so the state image paints on top of it.
        g.drawImage(images[0], 0, 0, this);
        g.drawImage(getUpImage(), xposition, yposition, this);
    }

    /**
     * Defines paintDown() behaviour.
     *
     * @param Graphics g
     */
    protected void paintDown(Graphics g) {
        // Uses the same centering as paintUp, applied to the down image.
        int xposition =
            Math.max(
                    (images[0].getWidth(this) - getDownImage().getWidth(this))
                            / 2, 0);
        int yposition =
            Math.max((images[0].getHeight(this) - getDownImage()
                    .getHeight(this)) / 2, 0);
        g.drawImage(images[0], 0, 0, this);
        g.drawImage(getDownImage(), xposition, yposition, this);
    }

    /**
     * Defines paintFlat() behaviour.
     *
     * @param Graphics g
     */
    protected void paintFlat(Graphics g) {
        // Uses the same centering as paintUp, applied to the flat image.
        int xposition =
            Math.max(
                    (images[0].getWidth(this) - getFlatImage().getWidth(this))
                            / 2, 0);
        int yposition =
            Math.max((images[0].getHeight(this) - getFlatImage()
                    .getHeight(this)) / 2, 0);
        g.drawImage(images[0], 0, 0, this);
        g.drawImage(getFlatImage(), xposition, yposition, this);
    }

    /**
     * Defines paintDisabled() behaviour.
     *
     * @param Graphics g
     */
    protected void paintDisabled(Graphics g) {
        // A disabled button shows only the background, with no state image.
        g.drawImage(images[0], 0, 0, this);
    }

   /**
     * override <code>Component.paint</code>
     *
     * @see java.awt.Component#paint
     */
    public void paint(Graphics g) {
        // The order sets priority: disabled beats a held mouse button, which beats raised. When
        // none of these applies, the flat image is painted.
        if (disabled == true) {
            paintDisabled(g);
        } else if (true == mousedown) {
            paintDown(g);
        } else if (raised) {
            paintUp(g);
        } else {
            paintFlat(g);
        }
    }

    /**
     * Override <code>ItemImageButton.mouseReleased</code>
     *
     * @param MouseEvent event
     */
    public void mouseReleased(MouseEvent event) {
        // The flags are cleared after the superclass handler runs, so that handler still sees them
        // set. The next paint then falls to the raised or flat branch instead of paintDown.
        super.mouseReleased(event);
        //reset the mouse state
        mousedown = false;
        pressed = false;
    }
}
