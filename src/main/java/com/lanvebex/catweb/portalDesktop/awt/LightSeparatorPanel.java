/*
 * A thin separator strip that draws itself only while the pointer is over it and switches to a
 * resize cursor when the pointer enters. The mouse handlers keep two flags: mouseIn decides
 * whether paint draws the bar, and mousePressed keeps the resize cursor when the pointer leaves
 * during a press. Orientation picks both the cursor shape and which side the bar spans.
 */
package com.lanvebex.catweb.portalDesktop.awt;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class LightSeparatorPanel extends Container implements MouseListener {

  /**
   * Set on press and cleared on release, so mouseExited can leave the resize cursor in place while
   * a drag carries the pointer off the strip.
   */
  protected boolean mousePressed = false;

  protected boolean mouseIn = false;

  public static final int VERTICAL = 0;
  public static final int HORIZONTAL = 1;

  /**
   * Defaults to 0, which is VERTICAL, unless the int constructor or a setter changes it.
   */
  protected int orientation;

  protected int epaisseur = 4;

  public LightSeparatorPanel() {
    super();
    epaisseur = 4;
    setBackground(PortalColors.getLine());
    addMouseListener(this);
  }

  public LightSeparatorPanel(int o) {
    this();
    orientation = o;
  }

  public int getSeparatorWidth() {
    return epaisseur;
  }

  public void setHorizontal() {
    orientation = HORIZONTAL;
  }

  public void setVertical() {
    orientation = VERTICAL;
  }

  public void paint(Graphics g) {
    if (mouseIn) {
      Rectangle r = getBounds();
      g.setColor(PortalColors.getLine());

      if (orientation == HORIZONTAL) {
        g.fillRect(0, 0, r.width, epaisseur);
      } else {
        g.fillRect(0, 0, epaisseur, r.height);
      }
    }
  }

  public void doLayout() {
    if (getLayout() != null) {
      getLayout().layoutContainer(this);
    }
    repaint();
  }

  /************************************************
   * LISTENERS *
   ************************************************/

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    mousePressed = true;
  }

  public void mouseReleased(MouseEvent e) {
    mousePressed = false;
  }

  public void mouseEntered(MouseEvent me) {
    if (orientation == HORIZONTAL) {
      setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
    } else {
      setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
    }
    mouseIn = true;
    repaint();
  }

  public void mouseExited(MouseEvent me) {
    if (!mousePressed) {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    mouseIn = false;
    repaint();
  }

}
