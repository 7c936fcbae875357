/*
 * Shows bookmark buttons side by side in one horizontal strip that can be scrolled, and turns
 * mouse, menu, text-field, resize and drag events into BookmarkEvents for registered listeners.
 * Each button's position is worked out again on every use by adding up the widths of the buttons
 * before it in buttonList, minus the scroll offset posx. checkPositionValidity keeps posx between
 * 0 and totalWidth minus the canvas width. A background thread moves posx by vpos every 50 ms
 * until clamping stops it. popupBookmark, set when a popup opens, is the target of the later
 * close, rename, expand and send commands.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.CATAWTPopupMenu;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ToolTipPopup;
import com.lanvebex.catweb.base.awt.ToolTipSupport;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.portalDesktop.event.BookmarkEvent;
import com.lanvebex.catweb.portalDesktop.event.BookmarkListener;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The canvas is its own listener for mouse, resize, text-field, menu and drop events, and run() is
 * the body of the scroll thread.
 */
public class HorizontalScrollCanvas extends HorizontalScrollCanvasMask
                                    implements MouseListener, MouseMotionListener, ActionListener, ComponentListener, DropTargetListener, Runnable {

    Image    backImage;
    Image    flatButtonImage;

    /**
     * Filled from Image.getWidth/getHeight with this canvas as observer, so they can be -1 while
     * the image is not yet loaded.
     */
    int      imgWidth  = 0;
    int      imgHeight = 0;

    // Events to generate
    private Vector listeners = new Vector();

    // Popup menu
    private CATAWTPopupMenu popupMenu = null;
    /**
     * Created once and hidden; it is added to the parent container on the first rename and then
     * only shown or hidden.
     */
    private TextField renameTextField = null;

    /**
     * The "bookmark in" submenu, rebuilt on each popup; its action command is handed on as the
     * target of SEND_TO_PROJECT.
     */
    private Menu menu = null;

    /**
     * Cached sum of all button widths, refreshed on add, remove, expand, rename end and scroll
     * presses; checkPositionValidity and mouseDragged read this cached value.
     */
    int totalWidth = 0;
    int totalHeight = 0;

    /**
     * Order is the left-to-right display order, and every pixel position is derived from it.
     */
    Vector buttonList;

    // Control
    static final int LEFT_SCROLL = -10;
    /**
     * Pixels moved per 50 ms tick; a positive value raises posx, which shows buttons further to
     * the right.
     */
    static final int RIGHT_SCROLL = 10;

    // Active bookmark
    private BookmarkButton activeBM = null;

    /**
     * Set in raisePopup and read by actionPerformed, so rename and menu commands act on the button
     * whose popup was opened last.
     */
    private BookmarkButton popupBookmark = null;

    // Scroll the bookmarks canvas
    private int posx = 0;
    /**
     * Step applied on each tick of the scroll thread; stopThread() resets it to 0.
     */
    private int vpos = 0;
    /**
     * Last x of a middle-button drag; it moves with each drag event so that each scroll step is
     * only the change since the previous event.
     */
    private int xScrollOrigine = 0;
    Thread thread=null;
    /**
     * Set by scroll() when clamping leaves posx unchanged, which ends the loop in run().
     */
    private boolean stopThread=false;

    // Trace
    private Trace trace = Trace.getInstance("HorizontalScrollCanvas");

    private ToolTipSupport tooltip;

	/**
	 * Order matters: indices 0 and 1 become plain popup items, and the last entry is used as the
	 * submenu label; commands are matched by exact label text.
	 */
	private static String[] menuLabels = {DSWebtopLanguage.getWidgetsString("Navigation_Close"),DSWebtopLanguage.getWidgetsString("Navigation_Rename"),DSWebtopLanguage.getWidgetsString("Navigation_Bookmark_In")};
	/**
	 * Index 0 is the collapse item and index 1 is the expand item.
	 */
	private static String[] menuGroupLabels = {DSWebtopLanguage.getWidgetsString("Navigation_Collapse"),DSWebtopLanguage.getWidgetsString("Navigation_Expand")};

	private DropTarget dropTarget;
	private DnDThread dragThread;
	/**
	 * Button under the pointer during a drag; DnDThread reads it after its delay, not when it is
	 * started.
	 */
	private BookmarkButton dragButton;


    /**
     * Registers the canvas for its own mouse events and prepares the hidden rename field and the
     * drop target; the component listener is only added in addNotify.
     */
    public HorizontalScrollCanvas() {
        super();
        buttonList = new Vector();
        setBackImage(ApplicationView.desktopSkins[6]);
        setBackground(getBackground());
        addMouseMotionListener(this);
        addMouseListener(this);
        tooltip = new ToolTipSupport("", this);
        renameTextField = new TextField();
        renameTextField.setName("RB rename");
        renameTextField.setBackground(Color.white);
        renameTextField.setForeground(Color.black);
        renameTextField.setVisible(false);
		
		// Set up the drop target that will receive the DnD 
		dropTarget = new DropTarget(this);
		dropTarget.addTargetableComponent(this);
    }

    public HorizontalScrollCanvas(Image imgBack)
    {
        this();
        setBackImage(imgBack);
    }

    /**
     * Ties the resize listener to the time the peer exists, so componentResized only arrives while
     * the canvas is displayed.
     */
    public void addNotify()
    {
        super.addNotify();
        addComponentListener(this);
    }

    public void removeNotify()
    {
        super.removeNotify();
        removeComponentListener(this);
    }

    public boolean isDoubleBuffered()
    {
        return true;
    }

    public void addButton(String label)
    {
        addButton(label, null, true);
    }

    /**
     * When the new button is unavailable and a button is active, it joins the active button's
     * group just after that group's last button; in every other case it starts a new group at the
     * end. posx then jumps to the right end, e.g. totalWidth 500 and width 300 give posx 200. A
     * width of 0 (not laid out yet) gives posx 0.
     */
    public void addButton(String label, String toolTip, boolean isAvailable)
    {
        trace.println("HorizontalScroll.addButton " + label + " " + toolTip + " " + isAvailable);
        if (isAvailable == false && activeBM != null)
        {
            BookmarkButtonGroup group = activeBM.getGroup();
            // If the last button is not in the list, indexOf gives -1 and the new button is
            // inserted at index 0.
            int idx = buttonList.indexOf(group.getLastButton());
            BookmarkButton bm = new BookmarkButton(label, toolTip, group);
            buttonList.insertElementAt(bm, idx + 1);
        }
        else
        {
            trace.println(" ... create new button with new group");
            BookmarkButton bm = new BookmarkButton(label, toolTip);
            buttonList.addElement(bm);

        }
        totalWidth = getTotalWidth();
        if (this.getSize().width <= 0)
            posx = 0;
        else
            posx = Math.max(0, totalWidth - this.getSize().width);
        checkPositionValidity();
        repaint();
    }

    /**
     * Removes only the first button with this label; nothing happens if no label matches.
     */
    public void removeButton(String label)
    {
        // Look for the appropriate index
        for (int i = 0; i < buttonList.size(); i++)
        {
            if ( ((BookmarkButton) buttonList.elementAt(i)).getLabel().compareTo(label) == 0)
            {
                removeButton(i);
                break;
            }
        }
    }

    /**
     * idx must be a valid index, or elementAt throws. Removing the active button (state 1) clears
     * activeBM, and setActiveBookmark then sets the removed button's state back to 0.
     */
    public void removeButton(int idx)
    {
        trace.println("HorizontalScroll.removeButton");
        trace.println(" ... index = " + idx);
        BookmarkButton bm = (BookmarkButton) buttonList.elementAt(idx);
        trace.println(" ... label = " + bm.getLabel());

        // Remove the button
        buttonList.removeElementAt(idx);

        // Remove the button from the current group
        bm.getGroup().removeButton(bm);

        totalWidth = getTotalWidth();
        if (this.getSize().width <= 0)
            posx = 0;
        else
            posx = Math.max(0, totalWidth - this.getSize().width);
        checkPositionValidity();
        if (bm.getState()==1)
        {
            setActiveBookmark(null);
        }
        repaint();
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the width and posx
     * recalculation.
     */
    public Vector getButtons()
    {
        return buttonList;
    }
    public BookmarkButton getButton(String label)
    {
        // Look for the appropriate index
        for (int i = 0; i < buttonList.size(); i++)
        {
            if ( ((BookmarkButton) buttonList.elementAt(i)).getLabel().compareTo(label) == 0)
            {
                return (BookmarkButton) buttonList.elementAt(i);
            }
        }
        return null;
    }
    public BookmarkButtonMask getButtonMask(String label) {
    	return getButton(label);
    }

    /**
     * Reads the size at once, so img must not be null.
     */
    public void setBackImage(Image img)
    {
        backImage = img;
        imgWidth = img.getWidth(this);
        imgHeight = img.getHeight(this);
    }
    /**
     * Measures every button with this canvas's current Graphics; it is called again whenever the
     * layout may have changed.
     */
    private int getTotalWidth()
    {
        trace.println("HorizontalScroll.getTotalWidth");
        int loc = 0;
        for (int i = 0; i < buttonList.size(); i++)
        {
            BookmarkButton bm = ((BookmarkButton) buttonList.elementAt(i));
            int wbm = bm.getWidth(this.getGraphics());
            loc = loc + wbm;
        }
        trace.println("... Total width of the band: " + loc);
        return loc;
    }

    /**
     * Canvas-relative x of a button: the widths of the earlier buttons minus posx. With widths 80,
     * 120, 100 and posx 50, the third button gives 200 - 50 = 150. The result is negative for
     * buttons scrolled off to the left, and a button not in the list gives totalWidth - posx.
     */
    private int getButtonPosition(BookmarkButton currentButton)
    {
        trace.println("HorizontalScroll.getButtonPosition");
        trace.println(" ... button = " + currentButton.getLabel());
        int loc = 0;
        for (int i = 0; i < buttonList.size(); i++)
        {
            if ( buttonList.elementAt(i) == currentButton)
                break;
            BookmarkButton bm = ((BookmarkButton)buttonList.elementAt(i));
            int wbm =  bm.getWidth(this.getGraphics());
            loc = loc + wbm;
        }
        trace.println(" ... position = " + (loc - posx));
        return loc - posx;
    }

    /**
     * Fires no event, unlike the BookmarkButtonMask overload. After the width changes it scrolls
     * to the right end the same way addButton does.
     */
    public void expandGroup(BookmarkButtonGroup bg, boolean isExpanded)
    {
        bg.setExpanded(isExpanded);
        totalWidth = getTotalWidth();
        if (this.getSize().width <= 0)
            posx = 0;
        else
            posx = Math.max(0, totalWidth - this.getSize().width);
        repaint();
    }

    /**
     * Lays the field over the button in the parent's coordinates. Its width is the smallest of the
     * preferred width, the room left to the canvas's right edge, and 300. For example, a canvas at
     * x 10 with width 400, a button at 150 and a preferred width of 180 give locX 160, room 250,
     * width 180. Requires a parent.
     */
    protected void createRenameTextField(BookmarkButton bm)
    {
        trace.println("HorizontalScroll.createRenameTextField: " + bm.getLabel());
        tooltip.hideTip();

        // Add the TextField to the parent container and make it active and visible
        if (renameTextField.getParent()==null)
        {
            renameTextField.setEditable(true);
            renameTextField.setBackground(Color.white);
            // Index 0 puts the field on top of its sibling components, over the canvas.
            getParent().add(renameTextField, 0);
        }

        // Update the text
        renameTextField.setText(bm.getLabel());

        // Resize
        int locX = getButtonPosition(bm)+getLocation().x;
        int wbm = Math.min(Math.min(renameTextField.getPreferredSize().width, getLocation().x + getSize().width - locX),300);
        renameTextField.setBounds(locX,
                                  getLocation().y,
                                  wbm,
                                  renameTextField.getPreferredSize().height);
        renameTextField.setVisible(true);

        // Listeners
        renameTextField.addActionListener(this);
        // Listens to parent resizes only while renaming, so that componentResized can end the
        // edit.
        getParent().addComponentListener(this);

        // Focus and select the text
        renameTextField.requestFocus();
        // Caret at the end and all text selected, so typing replaces the old label.
        renameTextField.setCaretPosition(renameTextField.getText().length());
        renameTextField.select(0, renameTextField.getText().length());

    }

    /**
     * Called on every mouse press even when no rename is running; the field stays in the parent,
     * hidden, for the next use.
     */
    protected void destroyRenameTextField()
    {
        trace.println("HorizontalScroll.destroyRenameTextField");
        renameTextField.setVisible(false);
        renameTextField.removeActionListener(this);
        getParent().removeComponentListener(this);

        // Recompute the total length (may have changed)
        totalWidth = getTotalWidth();
        repaint();
    }


    // Painting
    public void update(Graphics g) {
        trace.println("HorizontalScroll.update",2);
        Graphics offscreen_g = null;
        Image offscreen_image = null;
        Dimension size = getSize();
        offscreen_image = createImage(size.width, size.height);
        offscreen_g = offscreen_image.getGraphics();
        offscreen_g.setColor(getBackground());
        paint(offscreen_g);
        g.drawImage(offscreen_image, 0, 0, this);
    }

    /**
     * Fills the background from y 1, leaving the bottom 9 rows unfilled. It then finds the first
     * button that contains posx and the last button that starts within the width. With widths 100,
     * 100, 100, posx 150 and width 120, button 1 starts at x -50 and button 2 at 50.
     */
    public void paint(Graphics g)
    {
    	trace.println("HorizontalScroll.paint",2);
        int originY = 1;
        int originX = 0;

        Dimension size = getSize();

		g.setColor(PortalColors.getColor("WebInfo.Background"));
		
		g.fillRect(0,originY,size.width,size.height-9);

        int currentX = 0;
        int currentY = 0;
        int firstIndex = -1;
        int lastIndex = -1;
        int prevgroup = 0;
        int loc = 0;

        // Check in order to display only visible buttons
        for (int i = 0; i < buttonList.size(); i++)
        {
            BookmarkButton bm = ((BookmarkButton) buttonList.elementAt(i));

            int wbm = bm.getWidth(g);
            if (firstIndex == -1) // First button not found
            {
                if (posx >= loc
                    && posx <  loc + wbm )
                {
                    firstIndex = i;
                    currentX = loc- posx;
                }
            }
            else // First button found
            {
                if (loc - posx <= size.width)
                    lastIndex = i;
            }
            loc = loc + wbm;
        }
        // No button contains posx (for example an empty list), so painting starts from the first
        // button at x 0.
        if (firstIndex == -1)
            firstIndex = 0;
        // If no later button starts within the width, painting runs to the end of the list and the
        // Graphics clips the overflow.
        if (lastIndex == -1)
            lastIndex = buttonList.size() - 1;

        // Paint the visible buttons
        for (int i = firstIndex; i <= lastIndex; i++)
        {
            BookmarkButton bm = ((BookmarkButton) buttonList.elementAt(i));
            bm.paint(g, currentX, currentY);
            currentX += bm.getWidth(g);
        }

    }

    /**
     * Clamps posx to 0 through totalWidth - width, or to 0 when everything fits. For example,
     * total 500 and width 300 turn 250 into 200, and turn -10 into 0. It relies on totalWidth
     * already being up to date.
     */
    private void checkPositionValidity()
    {
        int diff = totalWidth - this.getSize().width;
        trace.println("HorizontalScroll.checkPositionValidity, posx="+posx+" totalWidth-getSize().width="+diff,2);
        // All the bookmarks fits in the panel -> align left
        posx = Math.max(0,posx);
        if (diff <= 0)
        {
            trace.println("--> all buttons fit in the routepanel : align left", 2);
            posx = 0;
        }
        else
        {
            if (posx > 0) // right side must be fixed
            {
               trace.println("--> right side must be fixed",2);
                posx = Math.min (posx, diff);
            }
        }
    }


    /**
     * Only one scroll thread runs at a time: the old one is stopped before the new step and thread
     * are set.
     */
    private void startScroll(int dir)
    {
        trace.println("HorizontalScroll.startScroll " + dir);
        stopThread();
        vpos = dir;
        thread = new Thread(this, "ScrollThread");
    	BrowserServices.getBrowserServices().setThreadPriority(thread,Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Resets the flag first, because a previous run or a drag may have left it set. Interrupts are
     * ignored, so only the flag or stopThread() ends the loop.
     */
    public void run()
    {
        stopThread = false;
        while( ! stopThread)
        {
            scroll(vpos);
            try
            {
                Thread.sleep(50);
            }
            catch(InterruptedException e)
            {
            }
        }
    }
    /**
     * Also called on the event thread by mouseDragged. When clamping leaves posx unchanged, an end
     * has been reached and the thread loop is told to finish.
     */
    private void scroll(int v)
    {
        trace.println("HorizontalScroll.scroll " + v,2);
        int xpos = posx;
        posx += v;
        checkPositionValidity();
        if(xpos != posx)
        {
            repaint();
        }
        else
            stopThread = true;   // end of scrolling
    }


    /**
     * Keeps at most one button in state 1; passing the button that is already active does nothing
     * and does not repaint.
     */
    public void setActiveBookmark(BookmarkButton bm)
    {
        trace.println("HorizontalScroll. setActive button " + bm);
        if (activeBM == bm) // Nothing to do
            return;

        if (activeBM != null)
            activeBM.setState(0);

        activeBM = bm;

        if (bm != null)
            bm.setState(1);
        repaint();
    }

    /**
     * Converts a canvas x to a position along the strip by adding posx. The tests are strict, so a
     * pixel exactly on a boundary matches nothing: with widths of 100, xpos 100 returns null.
     */
    private BookmarkButton getButtonAtPixel(int pixelX)
    {
        trace.println("HorizontalScroll.getButtonAtPixel: " + pixelX, 2);

        BookmarkButton button = null;
        // Use xpos
        int xpos = pixelX + posx;
        trace.println(" ... xpos = " + posx, 2);
        // First detect the button which is clicked
        int loc = 0;
        for (int i = 0; i < buttonList.size(); i++)
        {
            BookmarkButton bm = ((BookmarkButton) buttonList.elementAt(i));
            int wbm = bm.getWidth(this.getGraphics());
            if (xpos > loc && xpos < loc + wbm)
            {
                button = bm;
                break;
            }
            loc = loc + wbm;
        }
        if (button!=null)
            trace.println(" ... button = " + button.getLabel(), 2);
        return button;
    }

    /**
     * Null until the first popup is raised; after that it is the most recently built menu.
     */
    public PopupMenu getPopupMenu()
    {   
        return popupMenu;
    }

    /*****************************************************************
      *  Events Handlers
      ***************************************************************/
    public void actionPerformed(ActionEvent event)
    {
        trace.println("HorizontalScroll.actionPerformed");
        if (event.getSource() instanceof TextField)
        {
            // Send the new name
            fireEvent(new BookmarkEvent(popupBookmark, BookmarkEvent.RENAME, renameTextField.getText()));
            destroyRenameTextField();
        }
		else if (event.getSource() == popupMenu)
        {
        	String command = event.getActionCommand();
    		if (command.compareTo(menuLabels[0]) == 0)
			{
    			fireEvent(new BookmarkEvent(popupBookmark, BookmarkEvent.CLOSE, popupBookmark.getLabel()));
			}
			else if (command.compareTo(menuLabels[1]) == 0) // rename
			{
				createRenameTextField(popupBookmark);

			}
			else if (command.compareTo(menuGroupLabels[0]) == 0 || command.compareTo(menuGroupLabels[1])== 0)
			{
				expandGroup(popupBookmark , !popupBookmark.getGroup().isExpanded());
			}
        }
        else if (event.getSource() == menu)
        {
        	String command = event.getActionCommand();
        	fireEvent(new BookmarkEvent(popupBookmark, BookmarkEvent.SEND_TO_PROJECT, command));
        }
    }

    // ToolTip
    public void mouseClicked(MouseEvent e) {
       tooltip.hideTip();
    }
    public void mouseEntered(MouseEvent e) {
        manageToolTip(e);
    }
    public void mouseExited(MouseEvent e) {
        tooltip.hideTip();
    }

    /**
     * First hides the tooltip and any running rename. A left click on the mark of a group's first
     * button, when the group has more than one button, toggles the group; any other left click
     * activates an inactive button. A right click opens the popup, and a middle click starts drag
     * scrolling. Presses on components named RIGHT_SCROLL or LEFT_SCROLL start the scroll thread,
     * but only when the buttons are wider than the canvas.
     */
    public void mousePressed(MouseEvent e) {
       tooltip.hideTip();
       destroyRenameTextField();

       int flags = BrowserServices.getBrowserServices().getModifiers(e);

       if (e.getSource() == this) // Canvas
       {
           // Determine the button under the mouse
           BookmarkButton bmAtPixel = getButtonAtPixel(e.getX());

           if (bmAtPixel == null)
           {
               trace.println("No bookmark button under the mouse");
           }

           if ( (flags & InputEvent.BUTTON1_MASK) != 0)   // LEFT CLICK
           {
               if (bmAtPixel != null)
               {
                   // The mark test works in button-relative x, so the button's left edge is
                   // subtracted from the canvas x.
                   int relativeX = e.getX() - getButtonPosition(bmAtPixel);

                   if (    bmAtPixel.getGroup().isFirstButton(bmAtPixel)
                       &&  (bmAtPixel.getGroup().getNumberOfButtons() >1)
                       && bmAtPixel.isClickOnMark(relativeX))
                   {
                       trace.println("Clicked to expand / collapse group");
                       // Expand or collapse the group
                       if (bmAtPixel.getGroup().isExpanded())
                           fireEvent(new BookmarkEvent(bmAtPixel, BookmarkEvent.COLLAPSE));
                       else
                           fireEvent(new BookmarkEvent(bmAtPixel, BookmarkEvent.EXPAND));
                       // The event carries the old state (COLLAPSE while still expanded), and the
                       // group is toggled only after the listeners have run.
                       expandGroup(bmAtPixel.getGroup(), !bmAtPixel.getGroup().isExpanded());
                   }
                   else
                   {
                       if (bmAtPixel.getState() != 1)
                       {
                           trace.println("Clicked to activate a bookmark");
                           activateButton(bmAtPixel);
                       }
                   }
               }
           }
           else if (bmAtPixel != null && (flags & InputEvent.BUTTON3_MASK) != 0)   // RIGHT CLICK -> pop up menu
           {
               raisePopup(bmAtPixel, e.getX(), e.getY());
           }
           else if ( (flags & InputEvent.BUTTON2_MASK) != 0)   // DRAG
           {
               // Caches the width that mouseDragged later uses to decide whether scrolling is
               // possible.
               totalWidth = getTotalWidth();
               xScrollOrigine = e.getX();
           }
       }
       else if (((Component) e.getSource()).getName().compareTo("RIGHT_SCROLL") == 0)
       {
            totalWidth = getTotalWidth();
            if (totalWidth > this.getSize().width)
                startScroll(RIGHT_SCROLL);
       }
       else if (((Component) e.getSource()).getName().compareTo("LEFT_SCROLL") == 0)
       {
           totalWidth = getTotalWidth();
           if (totalWidth > this.getSize().width)
               startScroll(LEFT_SCROLL);
       }
    }

    /**
     * Any release stops the scroll thread, so arrow scrolling lasts only while the button is held.
     */
    public void mouseReleased(MouseEvent e) {

        trace.println("HorizontalScroll.mouseReleased");
        stopThread();
    }

     /**
      * The delta is the origin minus the current x, so dragging left by 20 pixels raises posx by
      * 20 and the content follows the mouse. The origin is then moved to the current x.
      */
     public void mouseDragged(MouseEvent e) {
       int flags = BrowserServices.getBrowserServices().getModifiers(e);
       if ( (flags & InputEvent.BUTTON2_MASK) != 0) // SCROLL
       {
           if (totalWidth > this.getSize().width)
           {
                int xnew = xScrollOrigine - e.getX();
                xScrollOrigine -= xnew;
                scroll(xnew);
           }
       }
    }

    /**
     * No tooltip is shown while the rename field is open, because it would cover the field.
     */
    public void mouseMoved(MouseEvent e)
    {
       if (renameTextField.isVisible())
           tooltip.hideTip();
       else
          manageToolTip(e);
    }

    /**************************************************************
      *  Events
      **************************************************************/

    // Fire Event to listeners
   private void fireEvent(BookmarkEvent e) {
	   trace.println("HorizontalScroll.fireEvent");
        Vector targets = (Vector) listeners.clone();

        for (int i = 0; i < targets.size(); i++)
        {
            ((BookmarkListener) targets.elementAt(i)).actionPerformed(e);
        }
    }

    // Add/Remove Listener
    public synchronized void addBookmarkListener(BookmarkListener l)
    {
        listeners.addElement(l);
    }

    public synchronized void removeBookmarkListener(BookmarkListener l)
    {
        listeners.removeElement(l);
    }

    /**
     * Ends the scroll thread at once and resets the step; it does nothing when no thread is
     * running.
     */
    private void stopThread()
    {
        if (thread != null)
        {
            thread.stop();
            thread = null;
            vpos = 0;
        }
    }


    /**
     * Places the tip above the canvas: its height is the number of lines times the font height
     * plus 4, plus 1 pixel gap. Two lines of height 15 give y = -35. x is clamped to 0 for buttons
     * that are partly scrolled off.
     */
    private void manageToolTip(MouseEvent e)
    {
        trace.println("HorizontalScroll.manageToolTip ", 2);
        BookmarkButton bm = getButtonAtPixel(e.getX());

        if (bm == null)
        {
            tooltip.hideTip();
            return;
        }

        String msg = bm.getToolTipLabel();
        trace.println(" ... show ToolTip for " + bm.getLabel());
        FontMetrics fm = getGraphics().getFontMetrics(tooltip.getFont());
        StringTokenizer stok = new StringTokenizer(msg, ToolTipPopup.LineSeparator);
        int numberOfLine = stok.countTokens();
        int yInsets = 4;
        int ytooltip = numberOfLine * (fm.getHeight()) + yInsets;
        Point pt = new Point(getButtonPosition(bm), -ytooltip - 1);
        if (pt.x < 0)  pt.x = 0;
        tooltip.showTip(msg, pt);
    }

    // ComponentListener
    public void componentResized(ComponentEvent ce)
    {
        trace.println("componentResized", 2);

        int oldPosx = posx;
        checkPositionValidity();

        if (ce.getSource() == getParent())
        {
            tooltip.hideTip();

            if (renameTextField.isVisible())
            {
                destroyRenameTextField();
                // Lay out the parent containers again
                ((Container) ce.getSource()).getParent().doLayout();
                ((Container) ce.getSource()).doLayout();
            }
        }

        if (oldPosx != posx)
            repaint();
    }

    public void componentMoved(ComponentEvent ce) {
    }
    public void componentShown(ComponentEvent ce) {
    }
    public void componentHidden(ComponentEvent ce) {
    }

    /*****************************************************************
     * BookmarkButtonMaster/Client
     *******************************************************************/
    public Rectangle getBounds(BookmarkButtonMask button) {
        int x = getButtonPosition((BookmarkButton)button);
        int w = button.getWidth(this.getGraphics());
        int h = this.getSize().height;
        return new Rectangle(x, 0, w, h);
    }

   /**
     * Activate the button
     * @param button - The bookmark to activate
     */
    public void activateButton(BookmarkButtonMask button) {
        setActiveBookmark((BookmarkButton)button);
        fireEvent(new BookmarkEvent(button, BookmarkEvent.SELECTION));
        repaint();
    }

   /**
     * Expand/Collapse the group of the button
     * @param button - The corresponding bookmark
     * @param expand - true to expand the group, false to collapse it
     */
    public void expandGroup(BookmarkButtonMask button, boolean expand) {
        if (expand)
            fireEvent(new BookmarkEvent(button, BookmarkEvent.EXPAND));
        else
            fireEvent(new BookmarkEvent(button, BookmarkEvent.COLLAPSE));
        expandGroup( ((BookmarkButton)button).getGroup(), expand);
    }

    /**
     * Opens the popup centred on the button's visible bounds.
     */
    public void raisePopup(BookmarkButtonMask bm) {
        Rectangle rect =  getBounds(bm);
        raisePopup((BookmarkButton)bm, rect.x + rect.width / 2, rect.height / 2);
    }

    /**
     * CONTEXTUAL_MENU is fired before the menu is built, so listeners can set their context first.
     * The previous menu and its listeners are discarded. Collapse is disabled when the button is
     * alone in its group, since it is then both first and last. The submenu is enabled only for a
     * bookmarkable CATlet.
     */
    private void raisePopup(BookmarkButton bm, int x , int y) {

        // Send a Right Click events -> To be able to set the context in the master
        fireEvent(new BookmarkEvent(bm, BookmarkEvent.CONTEXTUAL_MENU));

		// Refresh pop up list
		if (popupMenu != null)
		{
			popupMenu.removeAll();
			popupMenu.removeActionListener(this);
			if (menu != null) menu.removeActionListener(this);
			popupMenu = null;
			menu = null;
		}

		popupMenu = new CATAWTPopupMenu();
        
		// Stops before the last label, which becomes the submenu's label instead of a plain item.
		for (int i=0; i<menuLabels.length-1; i++)
		{
		   popupMenu.add(menuLabels[i]);
		}
		
		BookmarkButtonGroup group = bm.getGroup(); 
		if (group.isExpanded())
        {
             popupMenu.add(menuGroupLabels[0]);
             if (group.isLastButton(bm) && group.isFirstButton(bm))
                 popupMenu.getItem(popupMenu.getItemCount()-1).setEnabled(false);
        }
        else
             popupMenu.add(menuGroupLabels[1]);


        
		// The "Bookmark in..." menu is disabled when the current open CATlet is not bookmarkable
		if (ApplicationController.getInstance().isBookmarkableCATlet(bm.getLabel()))
		{
		   	//update the projects menu dynamically
			menu = CommonSupport.getAvailableProjectNamesMenu();
			menu.setLabel(menuLabels[menuLabels.length-1]);
			menu.addActionListener(this);
		}
		else
		{
		    //if CATlet is not bookmarkable disable the menu
			menu = new Menu(menuLabels[menuLabels.length-1]);
			menu.setEnabled(false);
		}
		popupMenu.add(menu);

        // Display the menu
        popupMenu.show(this, x, y);
        popupMenu.addActionListener(this);
        popupBookmark = bm;
    }

    /* DropTargetListener implementing Drag and Drop support */
    
    public void dragEnter(DropTargetDragEvent dtde) {
    	// Accepts the drag with the same action code that dragOver uses.
    	dtde.acceptDrag(4);
    }

    /**
     * Each call over an inactive button restarts the one-second timer, so activation happens one
     * second after the latest such call. The thread activates whatever dragButton holds when it
     * wakes. A call over an active button or empty space cancels the timer and rejects the drag.
     */
    public void dragOver(DropTargetDragEvent dtde) {
    	dragButton = getButtonAtPixel(dtde.getLocation().x);
    	if( dragButton != null && dragButton.getState() != 1 ) {
    		dtde.acceptDrag(4);
    		startDragThread();
    	} else {
    		stopDragThread();
    		dtde.rejectDrag();
    	}
    }

    public void dragExit(DropTargetEvent dte) {
    	stopDragThread();
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    
    /**
     * Drops are never accepted: it cancels the pending activation, plays a clip if one exists, and
     * sends an error message.
     */
    public void drop(DropTargetDropEvent dtde) {
    	stopDragThread();

    	// Play sound
    	AudioClip ac = SoundTracker.getAudioClip(4);
    	if( ac != null ) ac.play();

    	// Send an error message
		CommonSupport.sendNonAckMessage(1, DSWebtopLanguage.getMessagesString("Message_RouteBook_Drop_Error"));
    }
    

    /*****************
     * Drag Thread
     *****************/
    private void startDragThread() {
    	// Keeps at most one pending activation by stopping the previous thread first.
    	stopDragThread();
    	dragThread = new DnDThread(this);
    	BrowserServices.getBrowserServices().setThreadPriority(dragThread, Thread.MIN_PRIORITY);
    	dragThread.start();
    }
 
    private void stopDragThread() {
    	if (dragThread != null) {
    		if (dragThread.isAlive())
    			dragThread.stop(); 
    		dragThread = null;
    	}
    }

    /* Drag Thread : wait a delay before forward an ACTIVATE event */
    static class DnDThread extends Thread {
    	private final HorizontalScrollCanvas owner;

    	public DnDThread(HorizontalScrollCanvas owner) {
    		super("RouteBook-DnD-Thread");
    		this.owner = owner;        		
    	}
    	public void run() {
			// Wait a while before activating the window 
			try {
				sleep(1000);
				owner.activateButton(owner.dragButton);
			} catch (InterruptedException ie) {}
			owner.dragThread = null;
			owner.dragButton = null;
    	}
	} // DnDThread
}
