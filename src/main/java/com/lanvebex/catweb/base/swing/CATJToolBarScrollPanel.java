package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows one component in a viewport between two arrow buttons; holding an arrow scrolls the view
 * step by step until it is released or the end is reached.
 */
public class CATJToolBarScrollPanel extends JPanel
implements MouseListener, ActionListener 
{
     // Orientation constants
     public static final int HORIZONTAL = 0;
     public static final int VERTICAL = 1;
     
    //orientation
    protected int orientation;
    //left or top arrow button
    protected CATJToolBarScrollButton leftScrollButton;
    //right or bottom arrow button
    protected CATJToolBarScrollButton rightScrollButton;
    //viewport 
    protected CATJViewport viewport;
    //timer that controls the scroll speed
    protected javax.swing.Timer scrollTimer; 
    //scroll step in pixels
    protected int INCREMENT = 20;
    //true when scrolling right or down, false when scrolling left or up
    protected boolean positiveDirection;
    
    /**
     * Creates a ToolbarScrollPanel with Decoration (Swing toolbar) 
     * and a HORIZONTAL orientation.
     */
    public CATJToolBarScrollPanel() {
        this(HORIZONTAL,true);
    }
    
    /**
     * Creates a ToolbarScrollPanel with a given Decoration (Swing) 
     * and a HORIZONTAL orientation.
     * @param backImageEnabled if true, the arrows paint their background image
     */
    public CATJToolBarScrollPanel(boolean backImageEnabled) {
        this(HORIZONTAL, backImageEnabled);
    }
    
    /**
     * Creates a ToolbarScrollPanel with Decoration (Swing toolbar) 
     * and a given orientation.
     * @param orientation must be HORIZONTAL or VERTICAL.
     * 
     */
    public CATJToolBarScrollPanel(int orientation) {
        this(orientation, true);
    }
    
    /**
     * Creates a ToolbarScrollPanel with a given Decoration (Swing) 
     * and a given orientation.
     * @param orientation must be HORIZONTAL or VERTICAL.
     * @param backImageEnabled if true, the arrows paint their background image
     */
    public CATJToolBarScrollPanel(int orientation, boolean backImageEnabled) {
        // Any value other than HORIZONTAL is laid out vertically.
        this.orientation = orientation;
        
        setBackground(PortalColors.getBackground());
        
        setOpaque(false);
        
        //sets the layout manager
        setLayout(new BorderLayout());
        
        //adds the decoration and the viewport
        viewport = new CATJToolBarViewport(this);
        // The viewport takes the centre; the arrows take the two edges along the scroll direction.
        add(viewport, "Center");
        if (this.orientation == HORIZONTAL) { //if orientation is horizontal
            // Creates the two arrows
            leftScrollButton =  new CATJToolBarScrollButton(CATJToolBarScrollButton.LEFT,backImageEnabled);
            // The left or top button always scrolls toward lower coordinates, the right or bottom
            // one toward higher ones.
            add(leftScrollButton, BorderLayout.WEST); //adds the left button
            rightScrollButton =  new CATJToolBarScrollButton(CATJToolBarScrollButton.RIGHT,backImageEnabled);
            add(rightScrollButton, BorderLayout.EAST);//adds the right button   
        } else { //if orientation is not horizontal
            // Creates the two arrows
            leftScrollButton = new CATJToolBarScrollButton(CATJToolBarScrollButton.TOP,backImageEnabled);
            add(leftScrollButton, BorderLayout.NORTH);
            rightScrollButton = new CATJToolBarScrollButton(CATJToolBarScrollButton.BOTTOM,backImageEnabled);
            add(rightScrollButton, BorderLayout.SOUTH);
        }
        //ensures the arrows are drawn
        validate();

        // Plug mouse controls
        leftScrollButton.addMouseListener(this);
        // Both buttons share this panel as listener; cleanup removes it from both.
        rightScrollButton.addMouseListener(this);

        //creates the repeating scroll timer
        scrollTimer = new javax.swing.Timer(60,this);
        // Fires every 60 ms while an arrow is held, 20 pixels per tick: about 333 pixels per
        // second.
        scrollTimer.setRepeats(true);      
    }    
    
    /**
     * Updates the arrows visuals according to the bounds of the viewed component.
     */
    @Override
    public void doLayout() {
        // Arrow states depend on the final viewport size, so they are computed after the layout.
        super.doLayout();
        updateScrollButtonsState(); //updates the arrows state
    }
    
    /**
     * Releases the mouse listeners from the arrows, removes all panel components
     * and sets the viewport's view to null. It is a clean up operation.
     */
    public void cleanup() {
        leftScrollButton.removeMouseListener(this);
        rightScrollButton.removeMouseListener(this);
        this.removeAll();
        viewport.setView(null);
    }
    
    /**
     * Sets the view component for the viewport.
     * @param component the component to display
     * 
     */
    public void setView(Component component) {
        viewport.setView(component);
    }
    
    /**
     * Returns the panel's orientation (HORIZONTAL or VERTICAL).
     * @return the panel's orientation
     */
    public int getOrientation() {
        return this.orientation;
    }
    
    /**
     * Sets the shown arrows state => enabled or disabled. The condition for that to happen
     * is decided according to the preffered size of the component that will be drawn plus
     * its real position according to the rectangle that is drawn with it position and
     * size (width and height) as the viewport knows it.
     * 
     */
    protected void updateScrollButtonsState() {
        // With no view, both arrows are disabled.
        if (viewport.getView() != null) { //if the viewport contains a component
            Rectangle viewSubRect = viewport.getViewRect(); //defines a rectangle based on the current view
            Dimension dim = viewport.getView().getPreferredSize(); //gets the preferred size of the component inside the view
            // Check if the rightmost/bottom part of the decorated panel is visible)
            if (this.orientation == HORIZONTAL) { //set the buttons state according to the orientation
                //view's x position
                if (viewSubRect.x > 0) //if the viewport's x is over 0
                    //the left arrow is enabled
                    leftScrollButton.setEnabled(true);
                else //the viewport is on it's absolute left position
                    //the left arrows is disabled
                    leftScrollButton.setEnabled(false);
                
                //view's x position + width
                if (viewSubRect.x + viewSubRect.width < dim.width) //if the result above is under the viewport component's preferred width
                    //the right arrow is enabled
                    rightScrollButton.setEnabled(true);
                else //the viewport is on it's absolute right position
                    //the right arrows is disabled
                    rightScrollButton.setEnabled(false);
            } else { //vertical orientation
                // Same rule as horizontal, on y and height; for example, a view 300 high shown 100
                // high at y 200 gives 200 + 100 = 300, not below 300, so the bottom arrow is
                // disabled.
                if (viewSubRect.y > 0) 
                    leftScrollButton.setEnabled(true);
                else
                    leftScrollButton.setEnabled(false);

                if (viewSubRect.y+viewSubRect.height < dim.height) 
                    rightScrollButton.setEnabled(true);
                else
                    rightScrollButton.setEnabled(false);
            }
        } else {        //if the viewport is empty, there is no need for the arrows
            leftScrollButton.setEnabled(false);
            rightScrollButton.setEnabled(false);
        }
    }
 
    /**
     * Scrolls the viewport within the correct boundaries, the scrollable system uses
     * the logical coordinates of the component from the upper left corner and scolling
     * right means to increase the x value.
     * @param x the new x position of the view (used for horizontal orientation)
     * @param y the new y position of the view (used for vertical orientation)
     * 
     */
    protected void scroll(int x, int y) {
        //viewport's current position
        Rectangle r = viewport.getViewRect(); 
        //view's preffered size
        Dimension d = viewport.getView().getPreferredSize();

        // The coordinate across the scroll direction is always 0.
        int currentX = 0;
        int currentY = 0;
               
        if (this.orientation == HORIZONTAL) {
            currentX = Math.max(x , 0);
            // Keep within boundaries
            currentX = Math.min(x, (d.width - r.width));
        } else {
            currentY = Math.max(y , 0);
            // Keep within boundaries
            currentY = Math.min(y , (d.height - r.height));
        }
        
        Point newPoint = new Point(currentX,currentY);
        // r was read before the move; if the view rect still equals it, nothing moved, so the end
        // is reached, the timer stops and both arrows are deselected.
        viewport.setViewPosition(newPoint); //sets the new viewport's position
        //the rectangle was not changed (although the scroll command was clicked)
        //means that there are no more editable areas (there is no more scrolling)
        if (r.equals(viewport.getViewRect())) { 
            //stops the time that repeatedly updates the arrows
            scrollTimer.stop();
            //their default state is not pressed
            leftScrollButton.setSelected(false);
            rightScrollButton.setSelected(false);
       }
    }
    
    /**
     * Checks and start the scrolling when any of the arrow buttons was pressed.
     * @param e the mouse event
     */
    public void mousePressed(MouseEvent e) {
        // A press on a disabled arrow returns with the timer already stopped, so no scrolling
        // continues.
        scrollTimer.stop();
        if (e.getSource() == leftScrollButton) { //if left button is pressed
            if(!leftScrollButton.isEnabled())
                return; //no operation will be done
            // Read by actionPerformed on every tick.
            positiveDirection = false; //set the negative direction
        } else if (e.getSource() == rightScrollButton){ //if right button is pressed
            if(!rightScrollButton.isEnabled())
                return; //no operation will be done
            positiveDirection = true; //set the positive direction
        }
        // The first step comes after the timer's initial delay of 60 ms, not at once.
        scrollTimer.start(); //start scrolling  
    }    
    
    /**
     * Stops the scrolling when any of the arrow buttons was released.
     * @param e the mouse event
     */
    public void mouseReleased(MouseEvent e) {
        //the timer is restarted with every new scrolling to avoid double speed
        scrollTimer.stop();
        String name = ((Component)e.getSource()).getName();
        // Only the released arrow is deselected; the timer is stopped for either.
        if (e.getSource() == leftScrollButton)
            leftScrollButton.setSelected(false);
        else if (e.getSource() == rightScrollButton)
            rightScrollButton.setSelected(false);        	
    }  
    
    /**
     * This method is not implemented. It is required because MouseListener contains
     * it as abstract. Do not delete it.
     * @param e
     */
    public void mouseClicked(MouseEvent e) {}   
    
    /**
     * This method is not implemented. It is required because MouseListener contains
     * it as abstract. Do not delete it.
     * @param e
     */
    public void mouseEntered(MouseEvent e) {}   
    
    /**
     * This method is not implemented. It is required because MouseListener contains
     * it as abstract. Do not delete it.
     * @param e
     */
    public void mouseExited(MouseEvent e) {}

    /**
     * Scrolls the viewport within the correct coordinates, this method is called
     * by the scroll timer on each tick.
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        //viewport's current position (pixel)
        Rectangle r = viewport.getViewRect(); 
        //viewport's view, preferred size
        Dimension d = viewport.getView().getPreferredSize();

        //scrolling takes place depending on the orientation
        if (this.orientation == HORIZONTAL) { 
            // If the viewport size is not smaller than the view's preffered size
            // there is no area to scroll
            if (r.width >= d.width) {
                // Scroll is not needed anymore => stop scrolling
                ((javax.swing.Timer)e.getSource()).stop();
            } else if (positiveDirection) {
                // scroll clamps the far end to the view's preferred size.
                scroll(r.x + INCREMENT, r.y);
            } else {
                // Clamped at 0; for example, x = 15 minus 20 gives 0.
                scroll(Math.max(r.x - INCREMENT, 0), r.y);
            }
            
        } else {
            // If the viewport size is not smaller than the view's preffered size
            // there is no area to scroll
            if (r.height >= d.height) {
                // Scroll is not needed anymore => stop scrolling
                ((javax.swing.Timer)e.getSource()).stop();
            } else if (positiveDirection) {
            	// In vertical mode scroll uses only y.
            	scroll(r.x, r.y + INCREMENT);
            } else {
            	scroll(r.x, Math.max(r.y - INCREMENT, 0));
            }
       }

        //the motion of scroll may have changed the view status, so update its state
        updateScrollButtonsState();
    }  
    
    /**
     * Customized viewport to add particular features to it. The viewport takes in 
     * account the layout manager's properties to avoid the view to override existing
     * areas, such as toolbar components and decoration scroll panel.
     */
     public static class CATJToolBarViewport extends CATJViewport
    {
        /**
         * Viewport whose size follows the view's preferred size, used as the panel's centre.
         */
        private final CATJToolBarScrollPanel scrollPanel;
        
        public CATJToolBarViewport(CATJToolBarScrollPanel scrollPanel) {
            super();
            this.scrollPanel = scrollPanel;
        }
        
        /**
         * Gets the preferred size of the viewport component.
         * @return if the viewport is invisible or empty, the minimum size (0,0) is returned
         * otherwise it returns the preferred size of the viewed component.
         * 
         */
        @Override
        public Dimension getPreferredSize() {
            // A hidden or empty viewport asks for no space.
            Dimension d = new Dimension(0, 0);
            if (getView() != null && isVisible())
                d = getView().getPreferredSize();
            return d;
        }
         
        /**
         * @return the values of the minimum size of the component.
         * 
         */
         @Override
        public Dimension getMinimumSize() {
            // Minimum equals preferred, so the layout gets the full view size as its minimum.
            return this.getPreferredSize();
        }
        
        /**
         * This method is called each time the viewport is reshaped or modified.
         * When the viewport grows, the view position is moved back so that no
         * blank space is shown after the end of the view.
         */
        @Override
        public void reshape(int x, int y, int width, int height) {
            if (getView() == null) {
                super.reshape(x, y, width, height);
                return;
            }
            Point p = getViewPosition();
            Point vp = new Point(p);
            
            // A view is set here: without one the bounds were applied above and the method returned.
            Dimension viewSize = getView().getPreferredSize();
            Dimension portSize = getExtentSize();

            // Don't show blank space to the RIGHT of the
            // Top Level Application Panel
            if ((getWidth() < width) && (width > portSize.width)) {
                // Example: view 500 wide, port grows to 400, position 250: max(0, 100) = 100,
                // min(100, 250) = 100, so the view's end meets the right edge.
                vp.x = Math.max(0, viewSize.width - width);
                // The position only ever moves back, never forward past where it was.
                vp.x = Math.min(vp.x, p.x);
            }
            // Don't show blank space to the BOTTOM of the
            // Top Level Application Panel
            if ((getHeight() < height) && (height > portSize.height)) {
                vp.y = Math.max(0, viewSize.height-height);
                vp.y = Math.min(vp.y, p.y);
            }
            
            // Set only when changed, so no needless position change is fired.
            if (!vp.equals(p)) {
                setViewPosition(vp);
            }
            // The position is corrected before the new bounds apply.
            super.reshape(x, y, width, height);
        }
    }
}
