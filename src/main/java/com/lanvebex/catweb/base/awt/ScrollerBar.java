/*
 * A custom AWT scroll bar built as a Panel that holds two image arrow buttons and a Slider track,
 * and implements Adjustable. setValues clamps the value and range, then updateGridBounds turns
 * value and visibleAmount into a thumb rectangle that the Slider paints over its track line. Mouse
 * events from all three children are handled by this panel. Pressing an arrow starts an
 * AutoScroller thread that steps the value every 100 ms, clicking the track beside the thumb pages
 * by visibleAmount, and dragging the thumb maps the pointer position to a value. Each setValue
 * call notifies listeners through fireAdjustmentEvent, which iterates over a copy of the listener
 * list.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public
class ScrollerBar extends Panel implements Adjustable, MouseListener, MouseMotionListener
{
    /**
     * Any value other than Adjustable.HORIZONTAL is laid out, painted and dragged as vertical.
     */
    protected int orientation ;
    /**
     * After setValues this lies in minimum .. maximum - visibleAmount.
     */
    protected int value ;
    protected int visibleAmount ;
    protected int minimum ;
    protected int maximum ;
    /**
     * Step size for each AutoScroller tick while an arrow button is held down.
     */
    protected int unitIncrement = 1 ;
    /**
     * Only stored and returned; clicking the track pages by visibleAmount, not by this value.
     */
    protected int blockIncrement = 10 ;

    /**
     * Holds the AdjustmentListener objects, notified in the order they were added.
     */
    protected Vector listeners ;

    /**
     * Shows the left arrow when horizontal and the up arrow otherwise; downScroll shows right or
     * down.
     */
    protected ImageCanvas upScroll ;
    protected ImageCanvas downScroll ;
    protected ScrollerBar.Slider slider ;

    /**
     * Distance from the press point to the thumb's leading edge, recorded in mousePressed and
     * subtracted while dragging so the thumb does not jump under the pointer. With the thumb at x
     * 40 and a press at x 45 it is 5, so a drag to x 65 places the thumb edge at 60.
     */
    protected int mouseCorrect = 0 ;
    /**
     * Thickness of the thumb across the track, and also its minimum length along the track.
     */
    protected int sliderWidth = 8 ;
    /**
     * The running AutoScroller, or null when no arrow is held down.
     */
    protected AutoScroller scrollerThread = null ;

    private Trace trace = Trace.getInstance ("ScrollerBar");

    /**
     * Loaded once per class, in flat, hover and pressed states for each of the four directions.
     */
    private static Image upScrollImage = ImageLoader.loadImagefromClassRoot("Resources/asctflat.gif");
    private static Image upScrollImageOver = ImageLoader.loadImagefromClassRoot("Resources/asctover.gif");
    private static Image upScrollImagePress = ImageLoader.loadImagefromClassRoot("Resources/asctdown.gif");
    private static Image downScrollImage = ImageLoader.loadImagefromClassRoot("Resources/ascbflat.gif");
    private static Image downScrollImageOver = ImageLoader.loadImagefromClassRoot("Resources/ascbover.gif");
    private static Image downScrollImagePress = ImageLoader.loadImagefromClassRoot("Resources/ascbdown.gif");
    private static Image leftScrollImage = ImageLoader.loadImagefromClassRoot("Resources/asclflat.gif");
    private static Image leftScrollImageOver = ImageLoader.loadImagefromClassRoot("Resources/asclover.gif");
    private static Image leftScrollImagePress = ImageLoader.loadImagefromClassRoot("Resources/ascldown.gif");
    private static Image rightScrollImage = ImageLoader.loadImagefromClassRoot("Resources/ascrflat.gif");
    private static Image rightScrollImageOver = ImageLoader.loadImagefromClassRoot("Resources/ascrover.gif");
    private static Image rightScrollImagePress = ImageLoader.loadImagefromClassRoot("Resources/ascrdown.gif");

    /**
     * Blocks class initialisation until all twelve images are loaded, so getPreferredSize can read
     * their sizes.
     */
    static
    { // load all icon in memory
        ImageLoader.waitForImages(new Image[] {
            upScrollImage,
            upScrollImageOver,
            upScrollImagePress,
            downScrollImage,
            downScrollImageOver,
            downScrollImagePress,
            leftScrollImage,
            leftScrollImageOver,
            leftScrollImagePress,
            rightScrollImage,
            rightScrollImageOver,
            rightScrollImagePress,
        });
    }

    /**
     * Defaults to vertical, value 0, visible amount 10, range 0 to 100.
     */
    public ScrollerBar () {
        this (Adjustable.VERTICAL, 0, 10, 0, 100);
    }
    public ScrollerBar (int orientation) {
        this (orientation, 0, 10, 0, 100);
    }
    /**
     * Places arrow, slider and arrow in three grid cells, in a row or a column depending on
     * orientation. setValues runs last because it reads the slider's size, so the slider must
     * already exist.
     */
    public
    ScrollerBar (int orientation, int value, int visibleAmount, int minimum, int maximum)
    {
        GridBagLayout gb ;
        GridBagConstraints gbc ;

        this.orientation = orientation ;
        this.listeners = new Vector ();
        gb = new GridBagLayout ();
        gbc = new GridBagConstraints ();
        this.setLayout (gb);

        // Set up Upper or left Scroller ----------------------------------
        this.upScroll = new ImageCanvas (ScrollerBar.leftScrollImage);
        upScroll.addMouseListener (this);
        // The arrow cells get no weight and no fill, so they keep the size of their image.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;	// NONE, BOTH etc...
        gb.setConstraints (upScroll, gbc);
        this.add (upScroll);

        // Horizontal uses columns 0 to 2 of row 0, and vertical uses rows 0 to 2 of column 0.
        if (orientation == Adjustable.HORIZONTAL)
        {
            // Set up the slider --------------------------------------------
            this.slider = new ScrollerBar.Slider (this);
            slider.addMouseListener (this);
            slider.addMouseMotionListener (this);
            gbc.gridx = 1;
            gbc.gridy = 0;
            // Weight 1 with BOTH fill makes the slider take all the space the arrows leave over.
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            gb.setConstraints (slider, gbc);
            this.add (slider);
            // Set up Down or right Scroller --------------------------------
            this.downScroll = new ImageCanvas (ScrollerBar.rightScrollImage);
            downScroll.addMouseListener (this);
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.NONE;	// NONE, BOTH etc...
            gb.setConstraints (downScroll, gbc);
            this.add (downScroll);
        }
        else
        {
          // On va changer ici l'image de Up
          upScroll.setImage (ScrollerBar.upScrollImage);
            
          // In the vertical case upScroll has just been given the up image in place of the left
          // one it was created with.
          this.slider = new ScrollerBar.Slider (this);
          slider.addMouseListener (this);
          slider.addMouseMotionListener (this);
          gbc.gridx = 0;
          gbc.gridy = 1;
          gbc.weightx = 1.0;
          gbc.weighty = 1.0;
          gbc.fill = GridBagConstraints.BOTH;
          gb.setConstraints (slider, gbc);
          this.add (slider);
          // Set up Down or right Scroller --------------------------------
          this.downScroll = new ImageCanvas (ScrollerBar.downScrollImage);
          downScroll.addMouseListener (this);
          gbc.gridx = 0;
          gbc.gridy = 2;
          gbc.weightx = 0.0;
          gbc.weighty = 0.0;
          gbc.fill = GridBagConstraints.NONE;	// NONE, BOTH etc...
          gb.setConstraints (downScroll, gbc);
          this.add (downScroll);
        }
        this.validate ();

        // The slider may still have size zero here, so the thumb is computed again once setBounds
        // or Slider.setSize gives it a real size.
        this.setValues (value, visibleAmount, minimum, maximum);
    }//ScrollerBar

    /**
     * The minimum size is the same as the preferred size.
     */
    public Dimension
    getMinimumSize ()
    {
        return this.getPreferredSize ();
    }

    public Dimension
    getPreferredSize ()
    {
        // Once parented, the length along the axis equals visibleAmount and the thickness comes
        // from an arrow image. For example, horizontal with visibleAmount 10 gives a width of 10
        // and the left image's height. An unparented bar falls back to the Panel default.
        if (this.getParent () != null)
        {
            if (this.orientation == Adjustable.HORIZONTAL)
                return new Dimension (this.visibleAmount, ScrollerBar.leftScrollImage.getHeight (this));
            else
                return new Dimension (ScrollerBar.upScrollImage.getWidth (this), this.visibleAmount);
        }
        else
            return super.getPreferredSize ();
    }
    /**
     * doLayout runs right away so the slider has its new size before updateGridBounds reads it;
     * without it the thumb would be scaled to the old size.
     */
    public void
    setBounds (int x, int y, int width, int height)
    {
        super.setBounds (x, y, width, height) ;
        this.doLayout () ;
        this.updateGridBounds () ;
        this.repaint () ;
    }

    // THIS PART IS COMPLETED FOR INTERFACING WITH Adjustable
    // --------------------------------------------------------------------

    // current orientation, should not change after been set --------------
    public int getOrientation () { return this.orientation ; }

    // range -certainly- should be limited, check please ------------------
    public void
    setMinimum (int minimum)
    {
        // The event carries the clamped minimum as its value and uses ADJUSTMENT_FIRST as its
        // type.
        this.setValues (this.value, this.visibleAmount, minimum, this.maximum);
        this.fireAdjustmentEvent (new AdjustmentEvent (this, AdjustmentEvent.ADJUSTMENT_FIRST, AdjustmentEvent.ADJUSTMENT_FIRST, this.minimum));
    }
    public int
    getMinimum ()	{ return this.minimum ; }

    public void
    setMaximum (int maximum)
    {
        // Same as setMinimum, but the event carries the clamped maximum.
        this.setValues (this.value, this.visibleAmount, this.minimum, maximum);
        this.fireAdjustmentEvent (new AdjustmentEvent (this, AdjustmentEvent.ADJUSTMENT_FIRST, AdjustmentEvent.ADJUSTMENT_FIRST, this.maximum));
    }
    public int
    getMaximum ()	{ return this.maximum ; }

    // increment of scrolling ---------------------------------------------
    public void		setUnitIncrement (int increment)	{ this.unitIncrement = increment ; }
    /**
     * Read by mousePressed when starting an arrow scroll.
     */
    public int		getUnitIncrement ()	{ return this.unitIncrement ; }

    /**
     * The block increment is only stored and returned here.
     */
    public void		setBlockIncrement (int increment)	{ this.blockIncrement = increment ; }
    public int		getBlockIncrement ()	{ return this.blockIncrement ; }

    // set the visible range ----------------------------------------------
    public void
    setVisibleAmount (int visibleAmount)
    { this.setValues (this.value, visibleAmount, this.minimum, this.maximum) ; }

    /**
     * Returns the clamped amount, not necessarily the one passed to the setter.
     */
    public int
    getVisibleAmount ()	{ return this.visibleAmount ; }

    public void
    setValue (int value)
    {
        // The TRACK event is fired even when clamping leaves the value unchanged. AutoScroller
        // relies on reading back the clamped value afterwards.
        this.setValues (value, this.visibleAmount, this.minimum, this.maximum);
        this.fireAdjustmentEvent (new AdjustmentEvent (this,
            AdjustmentEvent.ADJUSTMENT_FIRST,
            AdjustmentEvent.TRACK,
            this.value));
    }//setValue

    public int
    getValue ()     { return this.value; }

    // events -------------------------------------------------------------
    public void
    addAdjustmentListener (AdjustmentListener listener)
    { this.listeners.addElement (listener); }

    /**
     * Vector.removeElement removes only the first equal entry, so a listener added twice stays
     * registered once.
     */
    public void
    removeAdjustmentListener (AdjustmentListener listener)
    { this.listeners.removeElement (listener) ; }


    // -------------------------------------------------------------------
    // setValues
    public void
    setValues (int value, int visibleAmount, int minimum, int maximum)
    {
        // liMit the ranges, correct settings

        if (maximum <= minimum)
            maximum = minimum + 1;

        // maximum has just been raised to at least minimum + 1, so the span is at least 1. For
        // example, min 0, max 100 and visible 150 give a visible amount of 100.
        if (visibleAmount > maximum - minimum)
            visibleAmount = maximum - minimum;

        // Guarantees a thumb of at least one unit, even for zero or negative input.
        if (visibleAmount < 1)
            visibleAmount = 1;

        // The lower clamp runs before the upper one, so the upper one wins when both apply. For
        // example, min 0, max 100, visible 10 and value 95 give 90, and a value of -5 gives 0.
        if (value < minimum)
            value = minimum;

        if (value > maximum - visibleAmount)
            value = maximum - visibleAmount;

        // The fields are assigned only after every correction has been applied.
        this.value = value;
        this.visibleAmount = visibleAmount;
        this.minimum = minimum;
        this.maximum = maximum;

        if (orientation == Adjustable.HORIZONTAL)
            trace.println ("ScrollerBar : HORIZONTAL ---");
        else
            trace.println ("ScrollerBar : VERTICAL ---");

        trace.println ("---------> value = "+value);
        trace.println ("---------> visibleAmount = "+this.visibleAmount);
        trace.println ("---------> minimum = "+minimum);
        trace.println ("---------> maximum = "+maximum);
        // This dereferences slider, which is why the constructor creates the slider before calling
        // setValues.
        trace.println ("---------> slider.getSize() = "+slider.getSize());

        // The thumb geometry is recomputed from the corrected fields.
        this.updateGridBounds ();

        // force update
        this.repaint ();
    }//setValues


    // -------------------------------------------------------------------
    // updateGridBounds

    protected void
    updateGridBounds ()
    {
        // Scales the offset of value from minimum and the visible amount as fractions of the span
        // onto the slider's pixel length. For example, range 0 to 100, value 20, visible 10 and a
        // slider 200 by 20 give x 40 and width 20, with y centred at 20 / 2 - 8 / 2 = 6.
        Dimension s = this.slider.getSize ();
        float fValue = (float) (this.value - minimum) / (float) (maximum - minimum);
        float fVisibleAmount;

        if (this.orientation == Adjustable.HORIZONTAL)
        fVisibleAmount = (float) this.visibleAmount / (float) (this.maximum - this.minimum);
        else
        fVisibleAmount = (float) this.visibleAmount / (float) (this.maximum - this.minimum);

        // Slider.setGridBounds may further adjust this rectangle: it enforces a minimum length and
        // pulls a thumb that starts past the end back inside.
        if (this.orientation == Adjustable.HORIZONTAL)
        this.slider.setGridBounds (
            new Rectangle (
                (int) (fValue * s.width),
                s.height / 2 - this.sliderWidth / 2,
                (int) (fVisibleAmount * s.width),
                this.sliderWidth));
        else
        this.slider.setGridBounds (
            new Rectangle (
                s.width / 2 - this.sliderWidth / 2,
                (int) (fValue * s.height),
                this.sliderWidth,
                (int) (fVisibleAmount * s.height)));

    }//updateGridBounds


    // --------------------------------------------------------------------
    // fireAdjustmentEvent

    protected void
    fireAdjustmentEvent (AdjustmentEvent adjEvent)
    {
        Vector listeners = new Vector ();

        // Listeners are called on a copy, so a listener that adds or removes listeners during
        // notification does not change this loop.
        synchronized (this)
        {
            listeners = (Vector) this.listeners.clone ();
        }

        // Listeners run on the calling thread, which is the AWT event thread for mouse input and
        // the AutoScroller thread for arrow scrolling.
        for (int i = 0; i < listeners.size (); i++)
            ((AdjustmentListener) listeners.elementAt (i)).adjustmentValueChanged (adjEvent);
    }//fireAdjustmentEvent

    //----------------------------------------------------------------
    //
    //  MOUSE EVENTS
    //
    //----------------------------------------------------------------

    public void
    mouseDragged (MouseEvent mouseEvent)
    {
        // Maps the thumb's leading edge, which is the pointer minus mouseCorrect, to a value. The
        // multiplication happens before the integer division. With a slider 200 wide, range 0 to
        // 100, x 65 and correction 5 this gives 0 + 60 * 100 / 200 = 30, and setValue then clamps
        // it.
        if (mouseEvent.getSource () == this.slider)
        {
            int orient = this.getOrientation (),
                newValue, value = this.getValue ();
            if (orient == Adjustable.HORIZONTAL)
            newValue = this.minimum + (mouseEvent.getX () - this.mouseCorrect) * (this.maximum - this.minimum) / this.slider.getSize ().width;
            else
            newValue = this.minimum + (mouseEvent.getY () - this.mouseCorrect) * (this.maximum - this.minimum) / this.slider.getSize ().height;
            this.setValue (newValue);
        }
    }
    public void
    mouseMoved (MouseEvent mouseEvent)
    {
    }

    // --------------------------------------------------------------------

    public void
    mouseClicked (MouseEvent mouseEvent)
    {
        // Only clicks on the track outside the thumb page the value; clicks on the thumb itself
        // are handled by press and release.
        if ( mouseEvent.getSource () == this.slider
            && ! this.slider.isInGrid (mouseEvent.getPoint ()))
        {
            int value = this.getValue ();
            Rectangle gridBounds = this.slider.getGridBounds ();
            if (this.orientation == Adjustable.HORIZONTAL)
            {
                // The bar pages toward the click by one visibleAmount. For example, value 30 with
                // visible 10 and a click before the thumb gives 20.
                if (mouseEvent.getX () < gridBounds.x)
                    value -= this.visibleAmount;
                else if (mouseEvent.getX () > gridBounds.x+gridBounds.width)
                    value += this.visibleAmount;
            }
            else
            {
                if (mouseEvent.getY () < gridBounds.y)
                    value -= this.visibleAmount;
                else if (mouseEvent.getY () > gridBounds.y+gridBounds.height)
                    value += this.visibleAmount;
            }
            // setValue clamps, so paging past either end stops at the limit.
            this.setValue (value);
        }
    }
    public void
    mousePressed (MouseEvent mouseEvent)
    {
        // Shows the pressed image and starts repeating steps of one unit toward the minimum until
        // release.
        if (mouseEvent.getSource () == this.upScroll)
        {
            if (orientation == Adjustable.HORIZONTAL)
                upScroll.setImage (ScrollerBar.leftScrollImagePress);
            else
                upScroll.setImage (ScrollerBar.upScrollImagePress);
            this.startScroll ( - this.getUnitIncrement ());
        }
        else
        if (mouseEvent.getSource () == this.downScroll)
        { 	
            if (orientation == Adjustable.HORIZONTAL)
                downScroll.setImage (ScrollerBar.rightScrollImagePress);
            else
                downScroll.setImage (ScrollerBar.downScrollImagePress);
            // The down or right arrow repeats steps of one unit toward the maximum.
            this.startScroll (this.getUnitIncrement ());
        }
        else
        if (mouseEvent.getSource () == this.slider)
        {
            // A press inside the thumb records the grab offset used by mouseDragged and
            // mouseReleased.
            if (this.slider.isInGrid (mouseEvent.getPoint ()))
            {
                if (this.orientation == Adjustable.HORIZONTAL)
                    this.mouseCorrect = mouseEvent.getX ()
                    - this.slider.getGridBounds ().x ;
                else
                    this.mouseCorrect = mouseEvent.getY ()
                    - this.slider.getGridBounds ().y ;
            }
        }
    }

    /**
     * Switches an arrow to its hover image when the pointer enters it.
     */
    public void
    mouseEntered (MouseEvent mouseEvent)
    {
        if (mouseEvent.getSource () == this.upScroll)
        {
            if (orientation == Adjustable.HORIZONTAL)
                upScroll.setImage (ScrollerBar.leftScrollImageOver);
            else
                upScroll.setImage (ScrollerBar.upScrollImageOver);
        }
        else if (mouseEvent.getSource () == this.downScroll)
        {
            if (orientation == Adjustable.HORIZONTAL)
                downScroll.setImage (ScrollerBar.rightScrollImageOver);
            else
                downScroll.setImage (ScrollerBar.downScrollImageOver);
        }
    }
    /**
     * Restores an arrow's flat image when the pointer leaves it.
     */
    public void
    mouseExited (MouseEvent mouseEvent)
    {
        if (mouseEvent.getSource () == this.upScroll)
        {
            if (orientation == Adjustable.HORIZONTAL)
                upScroll.setImage (ScrollerBar.leftScrollImage);
            else
                upScroll.setImage (ScrollerBar.upScrollImage);
        }
        else if (mouseEvent.getSource () == this.downScroll)
        {
            if (orientation == Adjustable.HORIZONTAL)
                downScroll.setImage (ScrollerBar.rightScrollImage);
            else
                downScroll.setImage (ScrollerBar.downScrollImage);
        }
    }
    /**
     * A release inside the thumb applies the final value using the same mapping as mouseDragged.
     */
    public void
    mouseReleased (MouseEvent mouseEvent)
    {
        if (mouseEvent.getSource () == this.slider)
        {
            if (this.slider.isInGrid (mouseEvent.getPoint ()))
            {
                int value = this.getValue ();
                if (this.orientation == Adjustable.HORIZONTAL)
                    value = this.minimum + (mouseEvent.getX () - this.mouseCorrect)
                    * (this.maximum - this.minimum)
                    / this.slider.getSize ().width;
                else
                    value = this.minimum + (mouseEvent.getY () - this.mouseCorrect)
                    * (this.maximum - this.minimum)
                    / this.slider.getSize ().height ;

                this.setValue (value);
            }
        }
        else
        if (mouseEvent.getSource () instanceof ImageCanvas)
        {
            // Stops and discards the repeating scroll started by mousePressed.
            if (scrollerThread != null)
            {
                scrollerThread.stopAutoScroll ();
                scrollerThread = null;
            }
            // The arrow goes back to its hover image, not its flat one, because the pointer is
            // still over it.
            if (mouseEvent.getSource () == this.upScroll)
            {
                if (orientation == Adjustable.HORIZONTAL)
                    upScroll.setImage (ScrollerBar.leftScrollImageOver);
                else
                    upScroll.setImage (ScrollerBar.upScrollImageOver);
            }
            else
            if (mouseEvent.getSource () == this.downScroll)
            {
                if (orientation == Adjustable.HORIZONTAL)
                    downScroll.setImage (ScrollerBar.rightScrollImageOver);
                else
                    downScroll.setImage (ScrollerBar.downScrollImageOver);
            }
        }
    }

    // Generates scrolling events by a increment ---------------------------
    protected synchronized void
    startScroll (int increment)
    {
        // Synchronized so that replacing scrollerThread is not interleaved with another call to
        // startScroll.
        trace.println ("ScrollerBar. startScroll "+increment); 
        // Any earlier scroller is stopped first, so only the newest thread keeps stepping.
        if (scrollerThread != null)
            scrollerThread.stopAutoScroll ();
        scrollerThread = new AutoScroller (increment);
        // Each press gets its own thread, and the loop in run ends once its stop flag is set.
        new Thread (scrollerThread,"ScrollerBarThread").start ();
    }

    // Track with the draggable grid of the scroll bar -------------------
    public static
    class Slider extends Component
    {
        protected Color lineColor;
        protected Color shadowLineColor;
        /**
         * The thumb rectangle in slider coordinates. It is empty until updateGridBounds first
         * runs.
         */
        protected Rectangle gridBounds;
        /**
         * Used to read the orientation and sliderWidth, and to trigger thumb recomputation on
         * resize.
         */
        private final ScrollerBar scrollerBar;

        public
        Slider (ScrollerBar scrollerBar)
        {
            this.scrollerBar = scrollerBar;
            // Line colours come from the PortalColors keys "Line" and "Line.Shadow".
            this.lineColor = PortalColors.getColor ("Line");
            this.shadowLineColor = PortalColors.getColor ("Line.Shadow");
            this.gridBounds = new Rectangle (0, 0, 0, 0);
        }

        /**
         * Changes the rectangle passed in and keeps a reference to it, not a copy.
         */
        public void
        setGridBounds (Rectangle bounds)
        {
            if (scrollerBar.getOrientation () == Adjustable.HORIZONTAL)
            {
                // A thumb starting at or past the end is moved back so it ends at the edge. For
                // example, x 200 with width 20 on a 200-wide slider becomes x 180.
                if (bounds.x >= this.getSize ().width)
                    bounds.x = this.getSize ().width - bounds.width;

                // Raises a short thumb to sliderWidth. For example, a 2% visible fraction on 200
                // px gives 4 px, which becomes 8.
                if (bounds.width < scrollerBar.sliderWidth)
                    bounds.width = scrollerBar.sliderWidth;
            }
            else
            {
                if (bounds.y >= this.getSize ().height)
                    bounds.y = this.getSize ().height - bounds.height;

                if (bounds.height < scrollerBar.sliderWidth)
                    bounds.height = scrollerBar.sliderWidth;
            }
            this.gridBounds = bounds;
        }

        /**
         * Resizing through this method also recomputes the thumb, so it always matches the new
         * size.
         */
        public void setSize (Dimension dim)
        {
            super.setSize (dim);
            scrollerBar.updateGridBounds ();
        }

        public Rectangle
        getGridBounds ()	{ return this.gridBounds; }
        /**
         * Tells thumb presses apart from track clicks in the parent's mouse handlers.
         */
        public boolean
        isInGrid (Point point)
        { return this.gridBounds.contains (point);}

        // Draw Grid ---------------------------------------------------------
        public void
        paint (Graphics grf)
        {
            // Draws a two-pixel track down the middle: the shadow line on one side, then the main
            // line.
            super.paint(grf);
            Dimension s = this.getSize ();
            if (scrollerBar.getOrientation() == Adjustable.HORIZONTAL)
            {
                grf.setColor (this.shadowLineColor);
                grf.drawLine(
                    0,
                    s.height / 2 - 1,
                    s.width,
                    s.height / 2 - 1);

                grf.setColor (this.lineColor);
                grf.drawLine( 0,
                    s.height / 2,
                    s.width,
                    s.height / 2);
            }
            else        
            {
                grf.setColor (this.shadowLineColor);
                grf.drawLine(
                    s.width / 2 - 1,
                    0,
                    s.width / 2 - 1,
                    s.height) ;

                grf.setColor (this.lineColor);
                grf.drawLine( s.width / 2,
                    0,
                    s.width / 2,
                    s.height) ;
            }

            // The thumb is filled in lineColor, the last colour set by either branch above.
            grf.fillRect (
                this.gridBounds.x,
                this.gridBounds.y,
                this.gridBounds.width,
                this.gridBounds.height) ;

            // Draws shadow edges at the thumb's top and at y + 5, then a two-pixel band in the
            // parent's background at y + 3 and y + 4. With the default 8-pixel thickness this
            // gives the thumb a grooved look.
            if (scrollerBar.getOrientation () == Adjustable.HORIZONTAL)
            {
                grf.setColor (this.shadowLineColor);
                grf.drawLine ( this.gridBounds.x,
                    this.gridBounds.y,
                    this.gridBounds.x + this.gridBounds.width - 1,
                    this.gridBounds.y);
                grf.drawLine ( this.gridBounds.x,
                    this.gridBounds.y + 5,
                    this.gridBounds.x + this.gridBounds.width - 1,
                    this.gridBounds.y + 5);
                grf.setColor (this.getParent().getBackground());
                grf.fillRect (this.gridBounds.x, this.gridBounds.y + 3, this.gridBounds.width, 2);
            }
            else
            {
                // The vertical thumb gets the same pattern turned sideways, with edges at x and x
                // + 5 and a background band at x + 3 and x + 4.
                grf.setColor (this.shadowLineColor);
                grf.drawLine  (this.gridBounds.x,
                    this.gridBounds.y,
                    this.gridBounds.x,
                    this.gridBounds.y + this.gridBounds.height - 1);

                grf.drawLine ( this.gridBounds.x + 5,
                    this.gridBounds.y,
                    this.gridBounds.x + 5,
                    this.gridBounds.y + this.gridBounds.height - 1);

                grf.setColor(this.getParent().getBackground());
                grf.fillRect(this.gridBounds.x + 3, this.gridBounds.y, 2, this.gridBounds.height);

            }
        }//paint
    }//Slider


    // Repeats the scroll step until stopped or the value no longer changes
    public
    class AutoScroller implements Runnable
    {
        /**
         * Set either by stopAutoScroll on the event thread or by run itself once the value stops
         * moving.
         */
        private boolean stopAutoScroll = false;
        /**
         * A signed step per tick: negative toward the minimum, positive toward the maximum.
         */
        private int threadInc;

        public
        AutoScroller (int increment){ this.threadInc = increment; }

        public void
        stopAutoScroll (){ this.stopAutoScroll = true; }

        public void
        run ()
        {
            // Each pass compares the value before and after the step. When clamping leaves it
            // unchanged the loop ends on its own. For example, with max 100 and visible 10,
            // stepping +1 from 89 gives 90, then the next step from 90 is clamped back to 90 and
            // the loop stops.
            int startValue;
            do
            {
                startValue = ScrollerBar.this.getValue ();
                ScrollerBar.this.setValue (startValue + this.threadInc);
                if (startValue == ScrollerBar.this.getValue ())
                    this.stopAutoScroll = true;
                if (this.stopAutoScroll)
                    break;
                // Waits 100 ms between steps. An interruption only shortens that wait; it does not
                // end the loop.
                try { Thread.sleep (100); }
                catch (InterruptedException ex) {}
            } while (!this.stopAutoScroll);
        }//AutoScroller.run()
    }//AutoScroller

        
}//class ScrollerBar
