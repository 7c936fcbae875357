/*
 * Draws a rubber-band rectangle on a view to select a region. start records the press point, and
 * each interim call redraws the previous outline in XOR mode to erase it before drawing the new
 * one. stop repaints the view and fires a viewpoint change, after which getRectangle turns the two
 * corners into a Rectangle.
 */
package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

class SelectInteractor extends BasicInteractor {
  private static final Trace trace = Trace.getInstance("PLAcopyPaste");
  private int x_begin, y_begin, x_end, y_end;
  private static final int min_dx = 5, min_dy = 5;
  /**
   * True until the first interim call, when no outline is on screen yet to erase.
   */
  private boolean first = true;
  
  private static Color COLOR_RECTANGLE = new Color(128, 128, 128);

  SelectInteractor(View view) {
    super(view);
    trace.println("Creating SelectInteractor");
  }
  
  public void start(AWTEvent event) {
    trace.println("Starting SelectInteractor");
    if ( !(event instanceof MouseEvent) ) {
      return;
    }
    MouseEvent me = (MouseEvent) event;
    x_begin = me.getX();
    y_begin = me.getY();
    theView.stopViewpointAnimation();
    first = true;
  }
  
  /**
   * Drawing the same lines twice in XOR mode restores the original pixels, which is how an old
   * outline is erased.
   */
  private void draw_xor_rectangle(Graphics g) {
    g.setXORMode(COLOR_RECTANGLE);
    g.drawLine(x_begin, y_begin, x_begin, y_end);
    g.drawLine(x_begin, y_end, x_end, y_end);
    g.drawLine(x_end, y_end, x_end, y_begin);
    g.drawLine(x_end, y_begin, x_begin, y_begin);
  }
  
  public void interim(AWTEvent e) {
    trace.println("SelectInteractor interim");
    if ( !(e instanceof MouseEvent) ) {
      return;
    }
    MouseEvent me = (MouseEvent) e;
    Graphics g = theView.getGraphics();
    if (first) {
      first = false;
    } else {
      draw_xor_rectangle(g);
    }
    
    Dimension dim = theView.getSize();
    x_end = me.getX();
    // The end point is clamped to the range 0 to the view size inclusive, so the selection never
    // extends past the view.
    if (x_end < 0) { x_end = 0; }
    if (x_end > dim.width) { x_end = dim.width; }
    y_end = me.getY();
    if (y_end < 0) { y_end = 0; }
    if (y_end > dim.height) { y_end = dim.height; }
    
    draw_xor_rectangle(g);
    trace.println("SelectInteractor end interim, x_begin=" + x_begin
      + " y_begin=" + y_begin + " x_end=" + x_end + " y_end=" + y_end);
  }
  
  public void stop(AWTEvent e) {
    theView.refresh();
    fireViewpointChangedEvent();
  }
  
  /**
   * Orders the corners so width and height are never negative. For example, begin (50,40) and end
   * (10,90) give Rectangle(10,40,40,50).
   */
  Rectangle getRectangle() {
    int startX, startY, finalX, finalY;
    if (x_begin < x_end) {
      startX = x_begin;
      finalX = x_end;
    } else {
      finalX = x_begin;
      startX = x_end;
    }
    if (y_begin < y_end) {
      startY = y_begin;
      finalY = y_end;
    } else {
      finalY = y_begin;
      startY = y_end;
    }
    return new Rectangle(startX, startY,finalX-startX, finalY-startY);
  }
}
