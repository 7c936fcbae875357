/*
 * A lightweight menu entry that draws an optional icon and text, highlights while the mouse is
 * over it, and fires action events on release. A private mouse adapter forwards each mouse event
 * to the overridable doMouse* methods. Those methods update the pressed and rolled-over flags and
 * repaint. A release while both flags are set notifies every registered ActionListener, with the
 * item text as the command. When no rollover icon is given, one is built lazily through an XOR
 * image filter. Layout reserves a fixed-width control column at the left, which subclasses use to
 * draw check or radio marks.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.awt.image.XORImageFilter;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.util.Vector;

public class AWTMenuItem extends Container {
    /**
     * hspace is the gap between icon and text, hspace2 the gap after the control column, and bsize
     * the border kept on every side.
     */
    protected int hspace=6;
    protected int hspace2=2;
    protected int bsize=3;
    protected String text;
    protected boolean isEnabled;
    protected boolean isRolledOver;
    protected boolean isSelected;
    protected boolean isPressed;
    protected Image image;
    protected Image rolloverImage;
    protected Color rolloverColor = PortalColors.getColor("Selection.Background");
    protected Color unrolloverColor = PortalColors.getColor("Background");
    private Vector actionListeners = new Vector();
    protected MouseCatcher mouseListener;
    public AWTMenuItem() {
        this(null, (Image)null);
    }
    public AWTMenuItem(Image icon) {
        this(null, icon);
    }
    public AWTMenuItem(String text) {
        this(text, (Image)null);
    }
    public AWTMenuItem(String text, Image icon) {
        init(text, icon);
    }

    protected void init(String text, Image icon) {
        if (icon==null) {
            System.out.println("icon null");
        }
        setBackground(unrolloverColor);
        setText(text);
        setImage(icon);
        // The rollover image starts null so that getRolloverImage or paint derives it from the
        // normal icon on first use.
        this.rolloverImage = null;
        isEnabled = true;
        isRolledOver = false;
        isSelected = false;
        // Each item gets its own adapter, which forwards each event to the doMouse* methods so
        // that subclasses can override them.
        mouseListener = new MouseCatcher(this);
        this.addMouseListener(mouseListener);
    }
    public void setImage(Image image) {
        this.image = image;
        // The icon is waited on here, before getPreferredSize and paint read its width and height.
        ImageLoader.waitForImage(this.image);

    }
    public Image getImage() {
        return image;
    }
    public void setRolloverImage(Image rolloverImage) {
        this.rolloverImage = rolloverImage;
        if (this.rolloverImage!=null) {
            ImageLoader.waitForImage(this.rolloverImage);
        }
    }
    public Image getRolloverImage() {
        if (rolloverImage==null) {
            // Derived once and cached, so later calls return the same filtered image.
            rolloverImage = constructRollOverIcon(image);
        }
        return rolloverImage;
    }
    private static XORImageFilter xorFilter = new XORImageFilter();
    public static Image constructRollOverIcon(Image icon) { 
        if (icon==null) {
            return null;
        }
        // A throwaway Panel serves only as a Component to call createImage on; the result is the
        // icon's pixels passed through the shared XOR filter.
        Image image = new Panel().createImage( new FilteredImageSource(icon.getSource(), xorFilter) );
        ImageLoader.waitForImage(image);
        return image;
    }


    public void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
    }
    public void removeActionListener(ActionListener l) {
        actionListeners.removeElement(l);
    }
    public void fireActionEvent(ActionEvent e) {
    	// Listeners are notified in the order they were added, on the thread that delivered the
    	// mouse event.
    	for (int i=0; i<actionListeners.size(); i++) {
            ((ActionListener)actionListeners.elementAt(i)).actionPerformed(e);
        }
    }
    
    /**
     * The adapter is static and holds an explicit owner, so it forwards each event to the doMouse*
     * methods of that one item.
     */
    private static class MouseCatcher extends MouseAdapter {
    	private final AWTMenuItem owner;
        private MouseCatcher(AWTMenuItem item) {
            owner = item;
        }

        public void mouseClicked(MouseEvent e) {
            owner.doMouseClicked(e);
        }
        public void mousePressed(MouseEvent e) {
            owner.doMousePressed(e);
        }
        public void mouseReleased(MouseEvent e) {
            owner.doMouseReleased(e);
        }
        public void mouseEntered(MouseEvent e) {
            owner.doMouseEntered(e);
        }
        public void mouseExited(MouseEvent e) {
            owner.doMouseExited(e);
        }
    }
    public void doMouseClicked(MouseEvent e) {
    }
    public void doMousePressed(MouseEvent e) {
        isPressed = true;
        repaint();
    }
    public void doMouseReleased(MouseEvent e) {
        // The action fires only if the press started on this item and the pointer is still over
        // it.
        if (isPressed && isRolledOver) {
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text));
            isPressed = false;
            repaint();
        }
    }
    public void doMouseEntered(MouseEvent e) {
        isRolledOver = true;
        repaint();
    }
    public void doMouseExited(MouseEvent e) {
        isRolledOver = false;
        repaint();
    }
    /**
     * Unlike the mouse handlers this does not repaint; popups use it to clear stale highlights
     * before they are shown.
     */
    protected void setRolledOver(boolean b) {
        isRolledOver = b;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        String oldText = this.text;
        this.text = text;
        // if text == oldText check to avoid unnecessary validate()
        if (text==null || oldText==null || !text.equals(oldText)) {
            invalidate();
            repaint();
        }
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // A disabled item can never stay selected.
        if (!b) {
            setSelected(false);
        }
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean b) {
        // Setting the same value returns early, which avoids a needless repaint.
        if (isSelected==b) return;
        isSelected = b;
        repaint();
    }
    public Component getComponent() {
        return this;
    }
    public void paint(Graphics g) {
        if (isRolledOver) {
            g.setColor(rolloverColor);
        } else {
            g.setColor(unrolloverColor);
        }
        if (isRolledOver)
            g.fillRect(0,0,getSize().width, getSize().height);
        // Content starts after the border, the control column and a small gap: 3 + 13 + 2 = 18
        // pixels from the left.
        int tx = bsize+getControlSize()+hspace2;
        int ty = bsize;
        if (image!=null) {
            // icon y
            ty = (getSize().height-image.getHeight(this))/2;
            if (isRolledOver) {
                if (rolloverImage==null) {rolloverImage = constructRollOverIcon(image);}
                else {ty = (getSize().height-rolloverImage.getHeight(this))/2;}
                g.drawImage(rolloverImage, tx, ty, this);
            } else {
                g.drawImage(image, tx, ty, this);
            }
            // The icon's width plus a 6 pixel gap pushes the text right.
            tx += hspace+image.getWidth(null);
        }
        FontMetrics fm = g.getFontMetrics(getFont());
        // The font box is centred, then ty is moved to its bottom. With a height of 22 and a font
        // height of 16, ty is (22-16)/2 + 16 = 19, and the text is drawn at y 16 after the -3
        // shift.
        ty=(getSize().height-fm.getHeight())/2+fm.getHeight();
        // The colours are swapped from the background choice so that the text contrasts with the
        // highlight.
        if (isRolledOver) {
            g.setColor(unrolloverColor);
        } else {
            g.setColor(rolloverColor);
        }
        if (text!=null) g.drawString(text, tx, ty-3);
    }
    public Dimension getPreferredSize() {
        // Without a Graphics (component not yet displayable), a 10x10 text box is assumed.
        int w = 10, h = 10;
        Graphics gc = getGraphics();
        if (gc!=null) {
            FontMetrics fm = gc.getFontMetrics(getFont());
            w = (text==null) ? 0 : fm.stringWidth(text);
            h = fm.getHeight();
        }
        if (image!=null) {
            int iw = image.getWidth(this);
            int ih = image.getHeight(this);
            if (rolloverImage!=null) {
                iw = Math.max(rolloverImage.getWidth(this), iw);
                ih = Math.max(rolloverImage.getHeight(this), ih);
            }
            w += iw+hspace;
            h = Math.max(ih, h);
        }
        // Example: text 40 wide with font height 16 and a 16x16 icon gives w = 40 + 16 + 6 + 6 +
        // 13 + 2 = 83 and h = 16 + 6 = 22.
        w += 2*bsize+getControlSize()+hspace2;
        h += 2*bsize;
        return new Dimension(w, h);
    }
    public Dimension getMinimumSize() {
        // Returning the preferred size keeps layouts from squeezing the item below its content.
        return getPreferredSize();
    }
    protected int getControlSize() {
        return 13;
    }
}
