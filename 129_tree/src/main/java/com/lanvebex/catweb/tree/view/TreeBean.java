package com.lanvebex.catweb.tree.view;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.ScrollerBar;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.PopupContainer;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * This class is really the interface to entertain with the <code>tree</code>.
 * Any change to the <code>tree</code> should be done
 * through this interface
 *
 * @invar counterTreeCanvas >= 0
 */
public class TreeBean extends Container
        implements ActionListener, java.awt.ItemSelectable, LeafListener,
        ContextualMenuListener, PopupContainer {

    // counter used to give each TreeCanvasBean a distinct name in ODT mode
    public static int counterTreeCanvas = 0;
    private Vector leafListeners;
    private Vector contextualMenuListeners;
    private boolean isMultiSel;
    private TreeCanvasBean toile;
    private Scroller workArea;
    private RoundImageButton viewButton, resetButton;
    private String BUTTON_VIEW, BUTTON_RESET;

    private TreeCellArray tree;
    // Toolbar button images
    private transient Image openImage, openImageFocus;
    private transient Image resetImage, resetImageFocus;

    private GridBagLayout gblayout;
    private ToolsBarPanel toolsPanel;

    /**
     * gbc:  Utility approach of gridBagConstraints
     */
    private GridBagConstraints gbc;

    private boolean isODTModeSet = false;


    /**
     * Default Constructor Calls Constructor with parameter
     *
     * @see #TreeBean(boolean)
     */
    public TreeBean() {
        this(true);
    }

    /**
     * Constructor Builds a Graphic page having a <code>ToolsBarPanel</code> in
     * the top and a <code>Scroller</code> in the rest
     * The <code>isMultiSel</code> variable is set to <code>true</code>
     *
     * @param defaultToolBarVisible whether the default tool bar of the
     *                              ToolsBarPanel is visible
     * @invar isMultiSel = true
     */
    public TreeBean(boolean defaultToolBarVisible) {
        // ODT mode is on only when the OdtParam system property equals "true", ignoring case; a
        // missing property or any other value leaves it off.
        String odtparam = System.getProperty("OdtParam");
        isODTModeSet = false;

        if (odtparam != null) {
            if (odtparam.equalsIgnoreCase("true")) {
                isODTModeSet = true;
            }
        }

        BUTTON_VIEW = BaseLanguage.getWidgetsString("Button_View");
        BUTTON_RESET = BaseLanguage.getWidgetsString("Button_Reset");

        leafListeners = new Vector(0);
        contextualMenuListeners = new Vector(0);

        gblayout = new GridBagLayout();
        this.setLayout(gblayout);

        openImage = ImageLoader.loadImagefromClassRoot("Resources/I_Open.gif");
        openImageFocus = ImageLoader.loadImagefromClassRoot("Resources/IF_Open.gif");
        resetImage = ImageLoader.loadImagefromClassRoot("Resources/I_Deselect.gif");
        resetImageFocus = ImageLoader.loadImagefromClassRoot("Resources/IF_Deselect.gif");
        Image[] tmpImagesArray = {openImage, openImageFocus, resetImage, resetImageFocus};
        // The images are fully loaded before the buttons are built, so the buttons get their real
        // sizes.
        ImageLoader.waitForImages(tmpImagesArray);

        // Objects toolbar
        viewButton = new RoundImageButton(openImage, openImageFocus, BUTTON_VIEW);
        resetButton = new RoundImageButton(resetImage, resetImageFocus, BUTTON_RESET);
        toolsPanel = new ToolsBarPanel();
        toolsPanel.setVisibleDefaultToolBar(defaultToolBarVisible);
        toolsPanel.add(viewButton);
        toolsPanel.add(resetButton);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The toolbar is row 0 and spans both columns; row 1 is kept for the root text field or
        // label, and row 2 holds the work area.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0d;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gblayout.setConstraints(toolsPanel, gbc);
        this.add(toolsPanel);

        workArea = new Scroller();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0d;
        // Only the work area has a vertical weight, so it takes all the extra height.
        gbc.weighty = 1.0d;
        gblayout.setConstraints(workArea, gbc);
        this.add(workArea);

        toile = new TreeCanvasBean();
        if (isODTModeSet) {
            // The static counter gives names in creation order across all instances, for example
            // Treecanvasbean0 and then Treecanvasbean1.
            toile.setName("Treecanvasbean" + counterTreeCanvas);
            counterTreeCanvas++;
        }

        this.validate();
        viewButton.addActionListener(this);
        resetButton.addActionListener(this);

        // The canvas reports to this bean, which fires its own events to its own listeners with
        // itself as the source.
        toile.addLeafListener(this);
        toile.addContextualMenuListener(this);

        isMultiSel = true;
    }

    /**
     * Call prior to removing this bean from its parent
     */
    public void cleanup() {
        // After cleanup, toile, workArea and toolsPanel are null, so any later call that uses them
        // throws NullPointerException.
        toolsPanel.remove(viewButton);
        toolsPanel.remove(resetButton);
        this.remove(toolsPanel);
        workArea.remove(toile);
        this.remove(workArea);

        toile.removeLeafListener(this);
        toile.removeContextualMenuListener(this);
        viewButton.removeActionListener(this);
        resetButton.removeActionListener(this);

        toile.cleanup();
        toolsPanel.cleanup();
        toile = null;
        workArea = null;
        toolsPanel = null;
    }

    public void setToolsbarVisible(boolean visible) {
        toolsPanel.setVisible(visible);
    }

    /**
     * Standard method, delegates to the superclass.
     *
     * @overrides java.awt.Container
     */
    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Standard method, paints without clearing the background.
     *
     * @overrides java.awt.Container
     */
    public void update(Graphics g) {
        // update() is overridden to skip the background clear that Component.update does, and only
        // paints.
        paint(g);
    }

    /**
     * Sets the background color.
     *
     * @overrides java.awt.Component
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        toile.setBackground(c);
        toolsPanel.setBackground(toolsPanel.getBackground());
        repaint();
    }


    /**
     * Get the bolean isMultiSel value
     *
     * @return true if the tree is multiselectable
     */
    public boolean isMultiSel() {
        return isMultiSel;
    }

    /**
     * Changes isMultiSel value
     *
     * @param value the new value of isMultiSel
     */
    public void setMultiSel(boolean value) {
        // The buttons are shown or hidden only when the mode actually changes; view and reset
        // exist only for multiple selection.
        if ((isMultiSel == true) && (value == false)) {
            viewButton.setVisible(false);
            resetButton.setVisible(false);
        } else if ((isMultiSel == false) && (value == true)) {
            viewButton.setVisible(true);
            resetButton.setVisible(true);
        }
        isMultiSel = value;
    }

    /**
     * Inserts the graphical <code>tree</code> into the <code>toile</code>
     * Register it in the <code>workArea</code>   if needed
     *
     * @param t the graphical <code>tree</code>
     */
    public void setTree(TreeCellArray t) {
        this.setTree(t, true);
    }


    public void setTree(TreeCellArray t, boolean display) {
        // The canvas is added to the work area only the first time a tree is set; t must not be
        // null, because getArray() is called on it.
        boolean firstTree = (tree == null) ? true : false;
        tree = t;
        toile.setTree(tree.getArray(), display);
        if (firstTree) {
            Toolkit.getDefaultToolkit().sync();
            toile.setVisible(true);
            workArea.add(toile);
        }
    }


    /**
     * Sets the fonts used by the text and keeps the proportional scroll
     * position if a tree is set.
     *
     * @param textFont   the new font for the text
     * @param objectFont the new font for the objects
     */
    public void setTextFonts(Font textFont, Font objectFont) {
        // The position is captured before the fonts change, because new fonts change the size of
        // the tree.
        int[] proportionalScrollPosition = getProportionalScrollPosition();
        toile.setTextFonts(textFont, objectFont);
        if (tree != null) {
            rewindTree();
            setProportionalScrollPosition(proportionalScrollPosition);
        }

    }

    /**
     * Get the current scroll position proportionnaly to the size of the
     * <code>workArea</code> (<code>workArea.height</code>,
     * <code>workArea.width</code>) (i.e. the height of the window and the width
     * of the window)
     *
     * @return an array with <code>int[0]</code> = horizontal scroll and
     * <code>int[1]</code> = vertical scroll.
     * @invar \result <> NULL
     */
    private int[] getProportionalScrollPosition() {
        // get the current scroll position
        int[] tmp = new int[2];
        tmp[0] = 0;
        tmp[1] = 0;
        ScrollerBar hscroll = workArea.getHorizontalScrollbar();
        Dimension workAreaSize = workArea.getSize();
        // gets the current Horizontal Scroller

        if (((Component) hscroll).isVisible()) {
            // Ratio of width to scroll value, for example 400 / 100 = 4, restored later as 400 / 4
            // = 100; a value of 0 keeps a ratio of 0 to avoid dividing by zero.
            if (hscroll.getValue() > 0)
                tmp[0] = workAreaSize.width / hscroll.getValue();
            else
                tmp[0] = 0;
        }

        ScrollerBar vscroll = workArea.getVerticalScrollbar();
        if (vscroll.isVisible()) {
            if (vscroll.getValue() > 0)
                tmp[1] = workAreaSize.height / vscroll.getValue();
            else
                tmp[1] = 0;
        }
        return tmp;
    }

    /**
     * Set the current scroll position proportionnaly to the size of the
     * <code>workArea</code> (<code>workArea.height</code>,
     * <code>workArea.width</code>) (i.e. the height of the window and the width
     * of the window)
     *
     * @param savedScroll: an array with savedScroll[0] = horizontal scroll and
     *                     savedScroll[1] = vertical scroll.
     * @invar savedScroll <> NULL
     */
    private void setProportionalScrollPosition(int[] savedScroll) {
        int scrollX = 0, scrollY = 0;
        // sets the current Horizontal Scroller

        Scroller workArea = getScroller();
        ScrollerBar hscroll = workArea.getHorizontalScrollbar();
        Dimension workAreaSize = workArea.getSize();
        // A saved ratio of 0 or less gives position 0; the integer division uses the current size,
        // for example 400 / 4 = 100.
        if (hscroll.isVisible())
            if (savedScroll[0] > 0)
                scrollX = workAreaSize.width / savedScroll[0];
            else
                scrollX = 0;

        if (workArea.getVerticalScrollbar().isVisible())
            if (savedScroll[1] > 0)
                scrollY = workAreaSize.height / savedScroll[1];
            else
                scrollY = 0;
        workArea.setScrollPosition(scrollX, scrollY);
    }

    /**
     * Adds the <code>toile</code> to the <code>workArea</code> again if a
     * <code>tree</code> is set.
     */
    public void rewindTree() {
        // This does nothing until a tree has been set.
        if (tree != null)
            workArea.add(toile);
    }

    /**
     * Opens the node located at [column(indexToSetOverItem),
     * length(indexToSetOverItem)]
     *
     * @param indexToSetOverItem position x,y of the <code>TreeCell</code>
     *                           intended to be opened
     */

    public void openTreeCell(int indexToSetOverItem, int frameArrayLength) {
        toile.openTreeCell(indexToSetOverItem, frameArrayLength);
    }

    /**
     * Closes the node located at [column(indexToSetOverItem),
     * length(indexToSetOverItem)]
     *
     * @param indexToSetOverItem position x,y the <code>TreeCell</code>
     *                           intended to be closed
     */
    public void closeTreeCell(int indexToSetOverItem) {
        toile.closeTreeCell(indexToSetOverItem);
    }

    /**
     * Returns a new <code>TreeCellArray</code> built from the cells of the
     * <code>toile</code>
     *
     * @return the local copy of <code>tree</code>
     */
    public TreeCellArray getTree() {
        return new TreeCellArray(toile.getTree());
    }

    /**
     * Returns the parent <code>toile</code>
     *
     * @return the parent <code>toile</code>
     */
    public TreeCanvasBean getToile() {
        return toile;
    }

    /**
     * Returns the parent <code>workArea</code>
     *
     * @return the parent <code>workArea</code>
     */
    public Scroller getScroller() {
        return workArea;
    }

    /**
     * Adds a text field at the top of the tree Forces the layout.
     *
     * @param tf the <code>TextFieldBean</code> to be added at the first row of
     *           the <code>Container</code> which is the tree
     */
    public void addRootTextField(TextFieldBean tf) {

        // to add the rootNodes
        GridBagConstraints gbexTf = new GridBagConstraints();
        gbexTf.gridx = 0;
        // Row 1 lies between the toolbar and the work area; weighty 0 keeps it from taking any
        // vertical space.
        gbexTf.gridy = 1;
        gbexTf.weightx = 1.0d;
        gbexTf.weighty = 0.0d;
        gbexTf.fill = GridBagConstraints.HORIZONTAL;
        gblayout.setConstraints(tf, gbexTf);
        this.add(tf);
        this.validate();
    }

    /**
     * Adds a <code>Label</code> at the first row of the parent panel.   Forces
     * the layout.
     *
     * @param tf the text which will be visible.
     */
    public void addRootTextLabel(Label tf) {

        // to add the rootNodes

        GridBagConstraints gbexTf = new GridBagConstraints();
        gbexTf.gridx = 0;
        gbexTf.gridy = 1;
        gbexTf.weightx = 1.0d;
        gbexTf.weighty = 0.0d;
        gbexTf.fill = GridBagConstraints.HORIZONTAL;
        gblayout.setConstraints(tf, gbexTf);
        this.add(tf);
        this.validate();
    }

    /**
     * Adds a <code>TextFieldBean</code> and a label in the first row of the
     * parent panel. Forces the layout.
     *
     * @param tf   the <code>TextFieldBean</code>
     * @param text the <code>TextFieldBean</code>'s label
     */
    public void addRootTextField(TextFieldBean tf, String text) {

        // to add the rootNodes

        Label lab = new Label(text);
        lab.setAlignment(Label.RIGHT);

        // The shared gbc is reused, so the values set here, such as anchor EAST, stay in place for
        // later uses of gbc.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0d;
        gbc.weighty = 0.0d;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gblayout.setConstraints(lab, gbc);
        this.add(lab);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0d;
        gbc.weighty = 0.0d;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gblayout.setConstraints(tf, gbc);
        this.add(tf);
        this.validate();
    }

    /**
     * Removes the <code>TextField</code>,in the first row of the parent panel.
     */
    public void removeRootTextField(TextFieldBean tf) {
        this.remove(tf);
    }

    /**
     * Removes the <code>Label</code>,in the first row of the parent panel.
     */
    public void removeRootTextLabel(Label tl) {
        this.remove(tl);
    }

    /**
     * Returns the logical object of tree at the position given in parameter
     *
     * @param x the x mouse position
     * @param y the y mouse position
     * @return    The logical   object corresponding to the graphical position
     */
    public Leaf getLeafOnXY(int x, int y) {
        TreeCell item = toile.getTreeCellOnXY(x, y);
        if (item != null) {
            return (Leaf) item.getOriginObject();
        } else {
            return null;
        }
    }

    /**
     * Forwards the event to the listeners and, for state change 2, adjusts
     * the vertical scroll position to the changed node.
     */
    public void leafStateChanged(LeafEvent evt) {
        this.fireLeafEvent(evt);

        // For state change 2, the view is scrolled after an item opens or closes.
        if (evt.getStateChange() == 2) {
            TreeCell currentItem = (TreeCell) evt.getItem();
            TreeCell[] tree = toile.getTree();
            if (currentItem.isOpen()) {
                // Opened: if the bottom of the last cell is above the bottom of the viewport, the
                // view is scrolled up so no empty space shows, with a floor of 0.
                Rectangle bounds = toile.getBoundsOfItem(tree.length - 1);
                Point scrollPosition = workArea.getScrollPosition();
                Dimension viewportSize = workArea.getViewportSize();
                int y = scrollPosition.y;

                if (bounds.y + bounds.height < y + viewportSize.height) {
                    // For example, y 300, viewport 200 and tree bottom 450 give min(300, 250) =
                    // 250.
                    y = Math.max(Math.min(y, bounds.y + bounds.height - viewportSize.height), 0);
                }

                if (scrollPosition.y != y) {
                    workArea.setScrollPosition(scrollPosition.x, y);
                }
            } else {
                if (currentItem.hasChild()) {
                    int posItem = -1;
                    Object currentObject = currentItem.getOriginObject();
                    for (int i = 0; i < tree.length; i++) {
                        // The item is matched by the identity of its origin object, not by equals.
                        if (tree[i].getOriginObject() == currentObject) {
                            posItem = i;
                            break;
                        }
                    }

                    // Direct children are the cells right after the item at one level deeper; this
                    // runs only if at least one child is shown.
                    if ((posItem != -1) &&
                            (posItem < tree.length - 1) &&
                            (tree[posItem + 1].getLevel() == (currentItem.getLevel()) + 1)) {
                        // Item having one or more sub-items shown:
                        // scroll so that its children are visible

                        int lastChildItemPos = -1;
                        for (int i = posItem + 1; i < tree.length; i++) {
                            // The scan stops at the first cell whose level is not exactly one
                            // deeper.
                            if (tree[i].getLevel() != (currentItem.getLevel()) + 1) {
                                lastChildItemPos = i - 1;
                                break;
                            }
                        }
                        if (lastChildItemPos == -1)
                            lastChildItemPos = tree.length - 1;

                        Rectangle beginItemRect = toile.getBoundsOfItem(posItem);
                        Rectangle endItemRect = toile.getBoundsOfItem(lastChildItemPos);
                        Point scrollPosition = workArea.getScrollPosition();
                        Dimension viewportSize = workArea.getViewportSize();
                        int y = scrollPosition.y;
                        if (scrollPosition.y + viewportSize.height < endItemRect.y + endItemRect.height) {
                            // The view is scrolled so the last child is visible, but never past
                            // the item itself; for example, begin 500, end bottom 900 and viewport
                            // 300 give min(500, 600) = 500.
                            y = Math.max(Math.min(beginItemRect.y,
                                            endItemRect.y + endItemRect.height - viewportSize.height),
                                    0);
                        }
                        if (scrollPosition.y != y) {
                            workArea.setScrollPosition(scrollPosition.x, y);
                        }
                    }
                }
            }
        }

    }

    /**
     * Fires the new <code>LeafEvent</code> to all the listeners
     *
     * @invar leafListeners.length > 0 implies
     * forall (i, 0 <= i < leafListeners.length,
     * leafListeners[i].leafStateChanged(evt));
     */
    public void fireLeafEvent(LeafEvent evt) {
        Vector v = new Vector(0);
        synchronized (this) {
            v = (Vector) leafListeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ((LeafListener) v.elementAt(i)).leafStateChanged(evt);
        }
    }

    /**
     * Does nothing
     *
     * @pre listener != null
     */
    public void addItemListener(java.awt.event.ItemListener listener) {
    }

    /**
     * Does nothing
     *
     * @pre listener != null
     */
    public void removeItemListener(java.awt.event.ItemListener listener) {
    }

    /**
     * Add the listener to the internal vector
     *
     * @pre listener != null
     * @post leafListeners.contains(listener)
     */
    public synchronized void addLeafListener(LeafListener listener) {
        leafListeners.addElement(listener);
    }

    /**
     * Remove the listener from the internal vector
     *
     * @pre listener != null
     * @post !leafListeners.contains(listener)
     */
    public synchronized void removeLeafListener(LeafListener listener) {
        leafListeners.removeElement(listener);
    }

    /**
     * @return the objects selected in the <code>toile</code>
     */
    public Object[] getSelectedObjects() {
        return toile.getSelectedObjects();
    }

    /**
     * The view button fires a <code>LeafEvent</code> of type 3 to the
     * listeners; the reset button clears the selection of the
     * <code>toile</code>
     *
     * @param e the <code>java.awt.event.ActionEvent</code> source of the action
     */
    public void actionPerformed(/*@ non_null @*/ActionEvent e) {
        if (e.getSource() == viewButton) {
            // The view button sends state 3 with a null item.
            fireLeafEvent(new LeafEvent(this, null, 3));
        } else if (e.getSource() == resetButton) {
            // The reset button clears the selection in the canvas.
            toile.sweep();
        }
    }

    /**
     * Sets the animation framing over the tree, localised   by
     * indexOfElementToSet.
     *
     * @param indexOfElementToSet: index of the item intended to be framed.
     * @invar indexOfElementToSet < tree.length
     */
    public void frameItem(int indexOfElementToSet) {
        toile.frameItem(indexOfElementToSet);
    }

    /**
     * Sets the animation framing off over the tree, localised   by
     * indexOfElementToSet.
     *
     * @param indexOfElementToSet: index of the item intended to be set from
     *                             framed to normal.
     * @invar indexOfElementToSet < tree.length
     */
    public void unframeItem(int indexOfElementToSet) {
        toile.unframeItem(indexOfElementToSet);
    }

    /**
     * Dispatches the event to the listeners according to its type:
     * 0 creation, 1 display, 2 selection
     */
    public void fireContextualMenuEvent(ContextualMenuEvent evt) {
        Vector v = new Vector(0);
        synchronized (this) {
            v = (Vector) contextualMenuListeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            int contextualEventType = evt.getType();
            if (contextualEventType == 0) {
                ((ContextualMenuListener) v.elementAt(i)).contextualMenuCreationAsked(evt);
            } else if (contextualEventType == 1) {
                ((ContextualMenuListener) v.elementAt(i)).contextualMenuDisplayAsked(evt);
            } else if (contextualEventType == 2) {
                ((ContextualMenuListener) v.elementAt(i)).contextualMenuSelected(evt);
            }
        }
    }

    /**
     * Adds the listener to the internal list
     *
     * @pre listener != null
     * @post contextualMenuListeners.contains(listener)
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
        contextualMenuListeners.addElement(listener);
    }

    /**
     * Removes the listener to the internal list
     *
     * @pre listener != null
     * @post !contextualMenuListeners.contains(listener)
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
        contextualMenuListeners.removeElement(listener);
    }

    /**
     * Method used to create the pop-up menu indicating that its contents must
     * be filled  This class has the responsability to create and to forward
     * the   creation
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
        // Only requests coming from the canvas are re-fired, with this bean as the source; any
        // other source is ignored.
        if (evt.getSource() == toile) {
            this.fireContextualMenuEvent(new ContextualMenuEvent(this, (Object) evt.getContextualObject()));
        }
    }

    /**
     * This method is called to make appear the pop-up menu
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
        // Display requests are always passed back to the canvas, whatever their source.
        toile.contextualMenuDisplayAsked(evt);
    }

    /**
     * This method is called if a new label is selected by the pop-up menu
     */
    public void contextualMenuSelected(ContextualMenuEvent evt) {
        // Forward with this bean as source, keeping the labels
        if (evt.getSource() == toile) {
            // The labels are copied onto the new event so listeners see the full menu together
            // with the selected label.
            ContextualMenuEvent contEvt = new ContextualMenuEvent(this, evt.getSelectedLabel());
            contEvt.setLabels(evt.getLabels());
            this.fireContextualMenuEvent(contEvt);
        }
    }

    /**
     * @overrides java.awt.Component
     */
    public void setVisible(boolean appear) {
        super.setVisible(appear);
        // The work area's visibility follows this bean's visibility.
        workArea.setVisible(appear);
    }

    /**
     * @return the underlying PopupMenu
     */
    public java.awt.PopupMenu getPopup() {
        return toile.getPopupMenu();
    }
}
