/*
 * Shows a strip of folder-style tabs, SheetSelectorItem components, along one edge, with two arrow
 * buttons for scrolling when the tabs don't fit. items keeps the tabs in the order they were
 * added. That order drives layout, scrolling and removal, while the child component order is
 * rearranged so the selected tab is at index 0. Neighbouring tabs overlap by half their thickness,
 * both in the preferred-size sums and in doLayout. Pressing a tab selects it and sends an
 * ActionEvent whose command is the tab's name to each registered listener. The arrow buttons move
 * firstVisibleItem and then call doLayout directly; doLayout hides the tabs before that index and
 * places the rest after the buttons.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/********************************************************************************
 * Composant notebook réplique, avec des onglets style 'Folder'.
 *******************************************************************************/
public class SheetSelector extends ToolTipPanel implements ComponentListener,
        MouseListener, ActionListener {
    /**
     * Constants for the definition of the orientation
     */
    // --------------------------------------------------------------------------
    // INSTANCES VARIABLES
    /**
     * Top orientation
     */
    public static final int TOP = 1;
    /**
     * Bottom orientation
     */
    public static final int BOTTOM = 2;
    /**
     * Left orientation
     */
    public static final int LEFT = 3;
    /**
     * Right orientation
     */
    public static final int RIGHT = 4;
    // ------------------
    private int firstVisibleItem = 0;
    /**
     * Tabs in insertion order. Indices passed to removeItem and held in firstVisibleItem refer to
     * this Vector, not to the child component order.
     */
    private Vector items = new Vector();
    /**
     * New tabs take the current orientation when they are added, and setOrientation pushes a new
     * value to the existing ones.
     */
    private int orientation = TOP;
    // -----------------
    private Color defaultForeground = Color.black;
    /**
     * The four default colours are copied into a tab only when addItem creates it. Changing a
     * default later leaves existing tabs unchanged.
     */
    private Color defaultBackground = Color.lightGray;
    private Color defaultSelectedForeground = Color.black;
    private Color defaultSelectedBackground = Color.lightGray;
    // -----------------
    private Vector actionListeners = new Vector();
    // -----------------
    boolean firstAddedItem = true;
    /**
     * The arrow images are static, so they are loaded once per class and shared by every selector.
     */
    static Image leftArrow = ImageLoader
            .loadImagefromClassRoot("Resources/I_LeftArrow.gif");
    static Image rightArrow = ImageLoader
            .loadImagefromClassRoot("Resources/I_RightArrow.gif");
    static Image upArrow = ImageLoader
            .loadImagefromClassRoot("Resources/I_UpArrow.gif");
    static Image downArrow = ImageLoader
            .loadImagefromClassRoot("Resources/I_DownArrow.gif");
    /**
     * setOrientation replaces both buttons, so actionPerformed compares event sources against the
     * current field values.
     */
    ImageButton previousButton = null;
    ImageButton nextButton = null;
    /**
     * Null until the first tab is added.
     */
    SheetSelectorItem selectedItem = null;

    // --------------------------------------------------------------------------
    /** Public Constructor */
    public SheetSelector() {
        super();

        // The selector listens to its own resize events so it revalidates when its size changes.
        addComponentListener(this);
        previousButton = new ImageButton(leftArrow);
        nextButton = new ImageButton(rightArrow);

        // The buttons are children from the start, but doLayout decides whether they are visible.
        add(previousButton);
        add(nextButton);

        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
    }

    // --------------------------------------------------------------------------
    // PUBLIC METHODS
    // --------------------------------------------------------------------------
    /** add an Item to the SheetSelector */
    public void addItem(String name) {
        addItem(name, defaultBackground, defaultForeground,
                defaultSelectedBackground, defaultSelectedForeground);
    }

    // --------------------------------------------------------------------------
    /** add an Item to the SheetSelector */
    public void addItem(String name, Color background, Color foreground) {
        // Normal and selected colours are the same here, so a selected tab differs only by its
        // bold font and its open outline.
        addItem(name, background, foreground, background, foreground);
    }

    // --------------------------------------------------------------------------
    /** add an Item to the SheetSelector */
    public void addItem(String name, Color normalBackground,
            Color normalForeground, Color selectedBackground,
            Color selectedForeground) {
        SheetSelectorItem s = new SheetSelectorItem(name);

        // Each tab is stored in items and also added as a child component. removeItem undoes both.
        items.addElement(s);

        add(s);

        s.setOrientation(orientation);
        s.setNormalForeground(normalForeground);
        s.setNormalBackground(normalBackground);
        s.setSelectedForeground(selectedForeground);
        s.setSelectedBackground(selectedBackground);
        // The selector receives mouse presses from each tab, which drives selection.
        s.addMouseListener(this);

        // The first tab ever added becomes the selected one.
        if (firstAddedItem) {
            selectItem(s);
            firstAddedItem = false;
        }
    }

    // --------------------------------------------------------------------------
    /** add an Item to the SheetSelector */
    public void addItem(String name, Image image) {
        addItem(name, image, defaultBackground, defaultSelectedBackground);
    }

    // --------------------------------------------------------------------------
    /** add an Item to the SheetSelector */
    public void addItem(String name, Image image, Color background) {
        addItem(name, image, background, background);
    }

    // --------------------------------------------------------------------------
    /** add an Item to the SheetSelector */
    public void addItem(String name, Image image, Color normalBackground,
            Color selectedBackground) {
        // Image tabs get only background colours, so their foreground colours stay unset.
        SheetSelectorItem s = new SheetSelectorItem(name, image);

        items.addElement(s);

        add(s);

        s.setOrientation(orientation);
        s.setNormalBackground(normalBackground);
        s.setSelectedBackground(selectedBackground);
        s.addMouseListener(this);

        if (firstAddedItem) {
            selectItem(s);
            firstAddedItem = false;
        }
    }

    // --------------------------------------------------------------------------
    /** removes an item */
    public void removeItem(int index) {
        // len is the last valid index. An index outside 0..len returns without any change.
        int len = items.size() - 1;

        if ((index < 0) || (index > len))
            return;

        // If the first visible tab is the second-to-last or last one, the view steps back one tab.
        // For example, with 5 items and firstVisibleItem 3, it becomes 2.
        if ((firstVisibleItem >= (len - 1)) && (firstVisibleItem > 0)) {
            firstVisibleItem--;
        }

        // The tab is taken before removal so it can also be detached as a child component.
        SheetSelectorItem s = (SheetSelectorItem) items.elementAt(index);

        items.removeElementAt(index);

        remove(s);

        // Calls doLayout directly so the remaining tabs close the gap at once.
        doLayout();
    }

    // --------------------------------------------------------------------------
    /** resizes the component */
    public void componentResized(ComponentEvent e) {
        // Revalidates on resize, so doLayout runs again and the arrows appear or disappear to
        // match the new size.
        validate();
    }

    // --------------------------------------------------------------------------
    /** Ignore */
    public void componentHidden(ComponentEvent e) {
    }

    // --------------------------------------------------------------------------
    /** Ignore */
    public void componentShown(ComponentEvent e) {
        // nothing to do
    }

    // --------------------------------------------------------------------------
    /** Ignore */
    public void componentMoved(ComponentEvent e) {
        // nothing to do
    }

    // --------------------------------------------------------------------------
    /** Selects the pressed item and notifies the action listeners */
    public void mousePressed(MouseEvent me) {
        // Only presses on tabs are handled. The tab is selected before the event is fired, so
        // listeners see the new selection.
        if (me.getSource() instanceof SheetSelectorItem) {
            SheetSelectorItem s = (SheetSelectorItem) me.getSource();
            selectItem(s);
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    s.getName()));
        }
    }

    // --------------------------------------------------------------------------
    /** Ignore */
    public void mouseClicked(MouseEvent me) {
        // nothing to do
    }

    // --------------------------------------------------------------------------
    /** redefinition of the default method */
    public void mouseReleased(MouseEvent me) {
        // nothing to do
    }

    // --------------------------------------------------------------------------
    /** redefinition of the default method */
    public void mouseEntered(MouseEvent me) {
        // nothing to do
    }

    // --------------------------------------------------------------------------
    /** redefinition of the default method */
    public void mouseExited(MouseEvent me) {
        // nothing to do
    }

    // --------------------------------------------------------------------------
    /** Redefinition of the minimum size method */
    @Override
    public Dimension getMinimumSize() {
        // The minimum size is the same as the preferred size.
        return getPreferredSize();
    }

    // --------------------------------------------------------------------------
    /** redefinition of the perferred size method */
    @Override
    public Dimension getPreferredSize() {
        // For a horizontal strip, the height is the tallest tab and the width is the overlapped
        // sum of tab widths; a vertical strip uses the mirrored pair. The arrow buttons are not
        // counted.
        Dimension d = new Dimension(0, 0);

        if ((orientation == BOTTOM) || (orientation == TOP)) {
            d.height = getMaxHeight();
            d.width = getTotalWidth();
        } else {
            d.height = getTotalHeight();
            d.width = getMaxWidth();
        }

        return d;
    }

    // --------------------------------------------------------------------------
    /** performs the layout of the component */
    @Override
    public void doLayout() {
        int i;

        Dimension r = getSize();
        int x = 0;
        int y = 0;
        // The preferred size is compared with the actual size to decide whether the arrows are
        // needed.
        Dimension p = getPreferredSize();

        if ((orientation == TOP) || (orientation == BOTTOM)) {
            // The arrows appear only when the strip is narrower than all the tabs together.
            // Otherwise the arrows are hidden and scrolling resets to the first tab.
            if (r.width < p.width) {
                previousButton.setVisible(true);
                nextButton.setVisible(true);

                int bw = previousButton.getPreferredSize().width;
                int bh = previousButton.getPreferredSize().height;

                // Deplacer les boutons en fonction de l'orientation
                if (orientation == BOTTOM) {
                    // For BOTTOM the buttons sit 1 pixel below the top edge. For TOP they sit
                    // against the bottom edge; for example, with a height of 30 and a button
                    // height of 16, y = 30 - 16 - 1 = 13.
                    previousButton.setBounds(0, 1, bw, bh);
                    nextButton.setBounds(bw, 1, bw, bh);
                } else {
                    previousButton.setBounds(0, r.height - bh - 1, bw, bh);
                    nextButton.setBounds(bw, r.height - bh - 1, bw, bh);
                }

                updateArrowSensitivity();

                // The tabs start after the two buttons, which are both bw wide.
                x = x + 2 * bw;
            } else {
                previousButton.setVisible(false);
                nextButton.setVisible(false);

                firstVisibleItem = 0;
            }

            i = items.size();

            // Tabs scrolled past are hidden rather than placed off screen.
            for (int n = 0; n < firstVisibleItem; n++) {
                ((SheetSelectorItem) items.elementAt(n)).setVisible(false);
            }

            for (i = firstVisibleItem; i < items.size(); i++) {
                SheetSelectorItem s = (SheetSelectorItem) items.elementAt(i);
                p = s.getPreferredSize();

                s.setVisible(true);

                if (orientation == BOTTOM) {
                    s.setBounds(x, 0, p.width, p.height);
                } else {
                    // TOP tabs are aligned to the bottom edge, where paint draws the base line.
                    // BOTTOM tabs are aligned to the top edge.
                    s.setBounds(x, r.height - p.height, p.width, p.height);
                }

                // Each tab overlaps the next by half its height, so their slanted sides meet. A
                // 60x20 tab moves x forward by 50.
                x = x + (p.width - (p.height / 2));
            }
        } else {
            // The vertical case mirrors the horizontal one, with heights and widths swapped.
            if (r.height < p.height) {
                previousButton.setVisible(true);
                nextButton.setVisible(true);

                int bw = previousButton.getPreferredSize().width;
                int bh = previousButton.getPreferredSize().height;

                // Deplacer les boutons en fonction de l'orientation
                if (orientation == RIGHT) {
                    // For RIGHT the buttons stack at x = 1 on the left edge. For LEFT they stack
                    // against the right edge.
                    previousButton.setBounds(1, 0, bw, bh);
                    nextButton.setBounds(1, bh, bw, bh);
                } else {
                    previousButton.setBounds(r.width - bw - 1, 0, bw, bh);
                    nextButton.setBounds(r.width - bw - 1, bh, bw, bh);
                }

                updateArrowSensitivity();

                y = y + (2 * bh);
            } else {
                previousButton.setVisible(false);
                nextButton.setVisible(false);
                firstVisibleItem = 0;
            }

            i = items.size();

            for (int n = 0; n < firstVisibleItem; n++) {
                ((SheetSelectorItem) items.elementAt(n)).setVisible(false);
            }

            for (i = firstVisibleItem; i < items.size(); i++) {
                SheetSelectorItem s = (SheetSelectorItem) items.elementAt(i);
                p = s.getPreferredSize();

                s.setVisible(true);

                if (orientation == RIGHT) {
                    s.setBounds(0, y, p.width, p.height);
                } else {
                    s.setBounds(r.width - p.width, y, p.width, p.height);
                }

                // Moves y forward by the tab height minus half its width, matching getTotalHeight.
                y = y + (p.height - (p.width / 2));
            }
        }
    }

    // --------------------------------------------------------------------------
    /** change the orientation of the SheetSelector */
    public void setOrientation(int o) {
        orientation = o;

        int len = items.size();

        // Existing tabs are switched to the new orientation, which also changes their computed
        // sizes.
        for (int i = 0; i < len; i++) {
            ((SheetSelectorItem) items.elementAt(i)).setOrientation(orientation);
        }

        // Les fleches suivent l'orientation
        remove(previousButton);
        // The old buttons are dropped, and new ones are made with arrows along the new axis. Their
        // action listeners must be added again because they are new objects.
        remove(nextButton);

        if ((orientation == RIGHT) || (orientation == LEFT)) {
            previousButton = new ImageButton(upArrow);
            nextButton = new ImageButton(downArrow);
        } else {
            previousButton = new ImageButton(leftArrow);
            nextButton = new ImageButton(rightArrow);
        }

        add(previousButton);
        add(nextButton);

        previousButton.addActionListener(this);
        nextButton.addActionListener(this);

        // Only marks the selector invalid. The layout changes at the next validate.
        invalidate();
    }

    // --------------------------------------------------------------------------
    /** change the default background */
    public void setDefaultBackground(Color color) {
        // Like the other default setters, this affects only tabs added afterwards.
        defaultBackground = color;
    }

    // --------------------------------------------------------------------------
    /** change the default foreground */
    public void setDefaultForeground(Color color) {
        defaultForeground = color;
    }

    // --------------------------------------------------------------------------
    /** change the default selected background */
    public void setDefaultSelectedBackground(Color color) {
        defaultSelectedBackground = color;
    }

    // --------------------------------------------------------------------------
    /** change the default selected foreground */
    public void setDefaultSelectedForeground(Color color) {
        defaultSelectedForeground = color;
    }

    // --------------------------------------------------------------------------
    /** paint the component */
    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();

        g.setColor(Color.black);

        // Draw a line to make the SheetSelectorItem looks nicer
        if (orientation == TOP) {
            // The black line runs along the edge that faces the content: the bottom edge for TOP,
            // the top edge for BOTTOM, the right edge for LEFT and the left edge for RIGHT.
            g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
        } else if (orientation == BOTTOM) {
            g.drawLine(0, 0, d.width - 1, 0);
        } else if (orientation == LEFT) {
            g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
        } else if (orientation == RIGHT) {
            g.drawLine(0, 0, 0, d.height - 1);
        }

        // The line is drawn before super.paint, so anything super.paint draws appears over it.
        super.paint(g);
    }

    // --------------------------------------------------------------------------
    /** adds a listener notified when an item is selected */
    public void addActionListener(ActionListener l) {
        // Duplicates are kept, so a listener added twice is notified twice. removeActionListener
        // removes only one occurrence.
        actionListeners.addElement(l);
    }

    // --------------------------------------------------------------------------
    /** removes a listener */
    public void removeActionListener(ActionListener l) {
        actionListeners.removeElement(l);
    }

    // --------------------------------------------------------------------------
    /** sends the event to all the action listeners */
    public void fireActionEvent(ActionEvent e) {
        // Listeners are called synchronously, in the order they were registered.
        for (int i = 0; i < actionListeners.size(); i++)
            ((ActionListener) actionListeners.elementAt(i))
                    .actionPerformed(e);
    }

    // --------------------------------------------------------------------------
    /** scrolls the items when an arrow button is pressed */
    public void actionPerformed(ActionEvent e) {
        // The scroll range is bounded only by the enabled state that updateArrowSensitivity gives
        // the buttons.
        if (e.getSource() == previousButton) {
            firstVisibleItem--;
            // doLayout is called directly because nothing has invalidated the component.
            doLayout();
            repaint();
        } else if (e.getSource() == nextButton) {
            firstVisibleItem++;
            doLayout();
            repaint();
        }
    }

    // --------------------------------------------------------------------------
    // PRIVATE METHODS
    // --------------------------------------------------------------------------
    /** select the item i */
    private void selectItem(SheetSelectorItem i) {
        if (selectedItem != null) {
            // The previous tab is deselected first. If the same tab is chosen again, it ends up
            // selected once more.
            selectedItem.setSelected(false);
        }

        // Moving the tab to child index 0 puts it first in the container's z-order, so it is drawn
        // above the neighbours it overlaps. The order in items does not change.
        remove(i);
        add(i, 0);
        i.setSelected(true);

        selectedItem = i;

        repaint();
    }

    // --------------------------------------------------------------------------
    /** return the maximum height of the items */
    private int getMaxHeight() {
        // Returns 0 when there are no tabs.
        int max = 0;
        int i = items.size();

        for (int n = 0; n < i; n++) {
            Dimension d = ((SheetSelectorItem) items.elementAt(n))
                    .getPreferredSize();

            if (d.height > max) {
                max = d.height;
            }
        }

        return max;
    }

    // --------------------------------------------------------------------------
    /** return the maximum width of the items */
    private int getMaxWidth() {
        int max = 0;
        int i = items.size();

        for (int n = 0; n < i; n++) {
            Dimension d = ((SheetSelectorItem) items.elementAt(n))
                    .getPreferredSize();

            if (d.width > max) {
                max = d.width;
            }
        }

        return max;
    }

    // --------------------------------------------------------------------------
    /** return the total width of the items */
    private int getTotalWidth() {
        // Every tab except the last is shortened by half its height to match the overlap used in
        // doLayout. For example, three 60x20 tabs give 50 + 50 + 60 = 160.
        int total = 0;
        int i = items.size();

        for (int n = 0; n < i; n++) {
            Dimension d = ((SheetSelectorItem) items.elementAt(n))
                    .getPreferredSize();

            total = total + d.width;

            if (n < (i - 1)) {
                total = total - (d.height / 2);
            }
        }

        return total;
    }

    // --------------------------------------------------------------------------
    /** return the total height of the items */
    private int getTotalHeight() {
        // The vertical counterpart of getTotalWidth: each tab except the last loses half its
        // width.
        int total = 0;
        int i = items.size();

        for (int n = 0; n < i; n++) {
            Dimension d = ((SheetSelectorItem) items.elementAt(n))
                    .getPreferredSize();

            total = total + d.height;

            if (n < (i - 1)) {
                total = total - (d.width / 2);
            }
        }

        return total;
    }

    // --------------------------------------------------------------------------
    /** autorise ou non les bouton suivant et precedent */
    private void updateArrowSensitivity() {
        // previous is disabled at the first tab. next is disabled only when the last tab is the
        // first one visible.
        if (firstVisibleItem == 0) {
            previousButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
        }

        if (firstVisibleItem == (items.size() - 1)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }
}
