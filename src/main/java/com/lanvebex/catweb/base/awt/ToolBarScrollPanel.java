package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * a Panel used by <code>ToolBar</code> containing the scroll buttons and a
 * viewport in charge of the scrolling of its content. <br>
 *
 */
public class ToolBarScrollPanel extends CATContainer {

    /** Horizontal scrolling. */
    public static final int HORIZONTAL = 0;

    /** Vertical scrolling. */
    public static final int VERTICAL = 1;

    /**
     * Any value other than HORIZONTAL is treated as vertical by the constructor and by
     * updateScrollButtonsState.
     */
    private int orientation;

    /**
     * In a vertical panel this holds the TOP button, and rightScrollButton holds the BOTTOM one.
     */
    protected ToolBarScrollButton leftScrollButton;
    protected ToolBarScrollButton rightScrollButton;
    protected Viewport viewport;

    /** background image loaded once by class */
    protected static Image horiImg =
            ImageLoader.loadImagefromClassRoot("Resources/ToolbarH1.gif");
    protected static Image vertiImg =
            ImageLoader.loadImagefromClassRoot("Resources/ToolbarV1.gif");
    static {
        // Waiting here keeps getWidth and getHeight from returning -1 in Viewport.getPreferredSize
        // and in tiling.
        ImageLoader.waitForImages(new Image[]{horiImg,vertiImg});
    }

    /**
     * Constructor.
     */
    public ToolBarScrollPanel() {
        this(HORIZONTAL, true);
    }

    /**
     * Constructor for a horizontal scrollpanel.
     *
     * @param boolean backImage: whether the viewport shows a background image
     */
    public ToolBarScrollPanel(boolean backImage) {
        this(HORIZONTAL, backImage);
    }

    /**
     * Constructor.
     *
     * @param int orientation: constraint for creating a horizontal or a
     * vertical scrollpanel
     */
    public ToolBarScrollPanel(int orientation) {
        this(orientation, true);
    }

    /**
     * Constructor.
     *
     * @param int orientation: constraint for creating a horizontal or a
     * vertical scrollpanel
     */
    public ToolBarScrollPanel(int orientation , boolean backImage) {
        this.orientation = orientation;
        setBackground(PortalColors.getBackground());
        setLayout(new BorderLayout());
        // The viewport is created first because setImage and the mouse listeners below both need
        // it.
        viewport = new Viewport(this);
        if (this.orientation == HORIZONTAL) {
            leftScrollButton = new ToolBarScrollButton(ToolBarScrollButton.LEFT);
            add(leftScrollButton, BorderLayout.WEST);
            leftScrollButton.setName("LEFT_SCROLL");
            if(backImage)
            	viewport.setImage(horiImg);
            add(viewport, BorderLayout.CENTER);
            rightScrollButton = new ToolBarScrollButton(ToolBarScrollButton.RIGHT);
            add(rightScrollButton, BorderLayout.EAST);
            rightScrollButton.setName("RIGHT_SCROLL");
        } else {
            leftScrollButton = new ToolBarScrollButton(ToolBarScrollButton.TOP);
            add(leftScrollButton, BorderLayout.NORTH);
            leftScrollButton.setName("TOP_SCROLL");
            if(backImage)
            	viewport.setImage(vertiImg);
            add(viewport, BorderLayout.CENTER);
            rightScrollButton = new ToolBarScrollButton(ToolBarScrollButton.BOTTOM);
            add(rightScrollButton, BorderLayout.SOUTH);
            rightScrollButton.setName("BOTTOM_SCROLL");
        }
        // Listeners are attached after the layout is in place; the viewport receives the button
        // presses and drives the scrolling.
        validate();
        leftScrollButton.addMouseListener(viewport);
        rightScrollButton.addMouseListener(viewport);
    }

    /**
     * Cleanups resources.
     */
    public void cleanup() {
        // Listeners are removed before removeAll so the detached buttons no longer point at the
        // viewport.
        leftScrollButton.removeMouseListener(viewport);
        rightScrollButton.removeMouseListener(viewport);
        removeAll();
        viewport.setView(null);
    }

    /**
     * Sets the scroll component.
     *
     * @param Component cmpinput e.g: <code>ToolBar</code>
     */
    public void setView(Component cmpinput) {
        viewport.setView(cmpinput);
    }

    /**
     * Gets scrollpanel orientation.
     *
     * @return int
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Updates the state of the scroll buttons at the moment requested by
     * the viewport in charge of content display.
     */
    protected void updateScrollButtonsState() {
        // With no view, both buttons are disabled, because there is nothing to scroll.
        if (viewport.getView() != null) {
            // el scroll panel tiene una vista efectiva -componente-
            Dimension panelSize = viewport.getSize();
            Dimension viewSize = viewport.getView().getPreferredSize();
            Point pviewport = viewport.getView().getLocation();
            if (orientation == HORIZONTAL) {
                // x equals 0 only when the view's left edge sits at the viewport's left edge, so
                // there is nothing further left to reveal.
                if (pviewport.x == 0) {
                    // la vista x sale en 0
                    leftScrollButton.setEnabled(false);
                } else {
                    // la vista se hab"a ocultado/a"n oculta su parte
                    // izquierda
                    leftScrollButton.setEnabled(true);
                }
                // The right button stays enabled while the view's right edge lies past the
                // viewport; e.g. x = -30, width 500, viewport 400 gives 470 > 400.
                if (pviewport.x + viewSize.width > panelSize.width) {
                    // la vista se sale por la derecha
                    rightScrollButton.setEnabled(true);
                } else {
                    rightScrollButton.setEnabled(false);
                }
            } else {
                // In vertical mode, leftScrollButton is the TOP button and follows the same rule
                // on y.
                if (pviewport.y == 0) {
                    // la vista empieza por arriba
                    leftScrollButton.setEnabled(false);
                } else {
                    // la vista se hab"a ocultado/a"n oculta su parte
                    // superior
                    leftScrollButton.setEnabled(true);
                }
                // The BOTTOM button stays enabled while the view's lower edge extends below the
                // viewport.
                if (pviewport.y + viewSize.height > panelSize.height) {
                    // la vista se sale por abajo
                    rightScrollButton.setEnabled(true);
                } else {
                    rightScrollButton.setEnabled(false);
                }
            }
        } else {
            // no tiene vista (compo) el scroll panel disable los scroll
            // buttons
            leftScrollButton.setEnabled(false);
            rightScrollButton.setEnabled(false);
        }
        // Repainting is explicit so the enabled or disabled look appears at once, even when no
        // other repaint is pending.
        leftScrollButton.repaint();
        rightScrollButton.repaint();
    }

    /**
     * Returns the <code>ToolBarScrollPanel</code> preferred size.
     * <br>The width and the heigth of the preferred size correspond to the
     * viewport's preferred size. <br>
     *
     * @return preferred size of <code>ToolBarScrollPanel</code> in terms of
     * the viewport size
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Before a first layout, or when the buttons and viewport report no size, the viewport's
        // preferred size is used instead.
        if (d.height <= 0 || d.width <= 0) {
            d = viewport.getPreferredSize();
        }
        return d;
    }

    /**
     * Class <code>ToolBarScrollPanel.Viewport<code> is the display
     * surface onto which the content of the
     * <code>ToolBarScrollPanel</code> view (<code>ToolBar</code> in
     * practice) is rendered. <br>
     * Displacements of the view are limited by the viewport edges.
     *
     */
    public static class Viewport extends ScrollPanel {
        protected Image backImg;
        private final ToolBarScrollPanel toolBarPanel;
        
        public Viewport(ToolBarScrollPanel pToolBarPanel) {
            toolBarPanel = pToolBarPanel;
        }

        public void setImage(Image img) {
            backImg = img;
        }
        
        public void doLayout() {
            super.doLayout();
            // Every layout pass refreshes the button states, so resizing updates which directions
            // can scroll.
            toolBarPanel.updateScrollButtonsState();
        }
        
        /**
         * Tiles the background image over the viewport, then paints
         * the view.
         *
         * @param Graphics g
         */
        public void paint(Graphics g) {
            if (backImg != null) {
                // An image size of 0 or less would make the loops below never end; the images are
                // loaded before use to avoid a -1 size.
                int coverx = backImg.getWidth(this);
                int covery = backImg.getHeight(this);
                Dimension d = getSize();
                int imgx, imgy;
                imgx = 0;
                // Uses <= so one more tile row and column is drawn past the edge, leaving no gap
                // on the right or bottom.
                while (imgx <= d.width) {
                    imgy = 0;
                    while (imgy <= d.height) {
                        g.drawImage(backImg, imgx, imgy, this);
                        imgy += covery;
                    }
                    imgx += coverx;
                }
            }
            // The view is painted after the tiles so it stays on top of the background.
            paintView(g);
        }

        /**
         * Repaints the toolbar inside the viewport at the same location
         * avoiding moving the view position.
         */
        public void paintView() {
            // getGraphics returns null when the component is not displayable.
            paintView(getGraphics());
        }

        /**
         * override <code>Container.getPreferredSize</code>
         *
         * @see java.awt.Container#getPreferredSize
         */
        public Dimension getPreferredSize() {
            Dimension d = new Dimension(0, 0);
            // A hidden viewport, or one without a view, reports 0 x 0.
            if (view != null && isVisible()) {
                d = view.getPreferredSize();
                // Grows the size up to at least the background image in each direction, so one
                // full tile is always visible.
                if (backImg != null) {
                    if (d.width < backImg.getWidth(this)) {
                        d.width = backImg.getWidth(this);
                    }
                    if (d.height < backImg.getHeight(this)) {
                        d.height = backImg.getHeight(this);
                    }
                }
            }
            return d;
        }

        /**
         * override <code>Container.getMimimumSize</code>
         *
         * @see java.awt.Container#getMinimumSize
         */
        public Dimension getMinimumSize() {
            // Minimum equals preferred, so the layout never squeezes the viewport below its
            // content size.
            return getPreferredSize();
        }
   }
}
