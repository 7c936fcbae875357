/*
 * Push-button cell that draws its own bevel and label and notifies listeners with the label as the
 * action command. The button looks pressed between a mouse press and the release or exit, or
 * between Enter down and up. The action fires on release, before the raised look is restored.
 * getString gives the trimmed upper-case label, and the preferred size follows the label's width
 * in the current font.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class CellButton extends Component implements Cell{
 
  boolean selected = false;

  ActionListener actionListener;
  String label;
  Vector Listeners = new Vector(0);

  public boolean isEditable(){return true;}
  public void setEditable(boolean b){}

  public boolean isSelected(){return selected;}
  public void setSelected(boolean b){selected = b;repaint();}
 
  protected boolean pressed = false;
  
  /**
   * A label of " ok " gives "OK".
   */
  public String getString(){return getLabel().trim().toUpperCase();}
  
  public CellButton(){this("");}

  public CellButton(String label){
     this.label = label;
	 enableEvents(AWTEvent.MOUSE_EVENT_MASK);
     if (getFont() == null) setFont(new Font("Courier",Font.PLAIN,16));
     setSize(getPreferredSize());
     setBackground(Color.lightGray);
     setForeground(Color.black);
  }

  public String getLabel(){
    return label;
  }

  public void setLabel(String lb){
    label = lb;
    invalidate();repaint();
  }

  public void paint(Graphics g) {
    g.setColor(Color.lightGray);
    g.fillRect(0,0,getSize().width-1,getSize().height-1);

    // The bevel is inset 3 pixels and drawn sunken while pressed.
    g.draw3DRect(3,3,getSize().width-7,getSize().height-7,!pressed);

    if (pressed)
      g.setColor(getBackground().darker().darker());
    else g.setColor(getBackground());

    g.fillRect(4,4,getSize().width-9,getSize().height-9);

    g.setColor(getForeground());
    g.drawRect(-1,-1,getSize().width,getSize().height);

    int align = Label.CENTER;
    boolean cutLabel = false;
    int x=0;

    if (g.getFont() != null || g.getFont()!=getFont()) g.setFont(getFont());

    FontMetrics fm = g.getFontMetrics(g.getFont());
    int fontHeight = fm.getHeight();

    int y;
    String lb = label;

    // shorten the label until it fits in the button
    while (fm.stringWidth(lb)>getSize().width-3 && lb.length()>0) {
      // Each pass drops one trailing character; a label too wide even for one character ends up
      // empty and draws nothing visible.
      lb = lb.substring(0,lb.length()-1);
      cutLabel = true;
    }

    // The baseline centres the text vertically: height 30, font height 18 and max descent 4 give
    // 15 + 9 - 4 = 20.
    y = getSize().height/2+fontHeight/2 - fm.getMaxDescent();
    int lbwd = fm.stringWidth(lb);

    if (align == Label.LEFT)
      x=3;
    else if (align == Label.RIGHT)
      x = getSize().width - lbwd - (cutLabel?10:4);
    else if (align == Label.CENTER)
      x = getSize().width/2 - lbwd/2 - (cutLabel?3:0);

    // No text is drawn when the font is as tall as the button or taller.
    if (fontHeight < getSize().height) {
      g.setColor(Color.white);
      // A white copy offset by one pixel sits under the text: down-right when raised, up-left when
      // pressed.
      g.drawString(lb,x+(pressed?-1:1),y+(pressed?-1:1));
      g.setColor(getForeground());
      g.drawString(lb,x,y+(pressed?0:0));
    }

    g.setColor(getForeground());
    if (selected) g.drawRect(0,0,getSize().width-2,getSize().height-2);

  }


  public void addActionListener(ActionListener l){
     Listeners.addElement(l);
     enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public void removeActionListener(ActionListener l){
     Listeners.removeElement(l);
  }

  public void processMouseEvent(MouseEvent e) {
       switch (e.getID()) {
       case MouseEvent.MOUSE_RELEASED:
           // The release sends the label as the command, then falls through so the pressed look is
           // cleared.
           if (Listeners.size()>0) {
            for (int i=0;i<Listeners.size();i++)
              ((ActionListener)Listeners.elementAt(i)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
           }
           // falls through to release the button
       case MouseEvent.MOUSE_EXITED:
           // Leaving the button clears the pressed look without sending an action.
           if (pressed) {
            pressed = false;
            repaint();
           }
           break;
       case MouseEvent.MOUSE_PRESSED:
           pressed = true;
           repaint();
           break;
       }
       super.processMouseEvent(e);
   }

    public Dimension getMinimumSize() {
        String lb = getLabel();
        if (getFont() == null) setFont(new Font("Courier",Font.PLAIN,16));
        // The label width plus 15 by the font height plus 10: a 40-pixel label in a 19-pixel-high
        // font gives 55 by 29.
        if (!lb.equals("")) {
          FontMetrics fm = getFontMetrics(getFont());
          return new Dimension(fm.stringWidth(lb)+15,fm.getHeight()+10);
        }
        else
          return new Dimension(60,20);
    }

    public Dimension getPreferredSize() {
   	      return getMinimumSize();
    }

	public void keyPressed(KeyEvent e){
      if (e.getKeyCode() == KeyEvent.VK_ENTER){
        pressed = true;
        repaint();
      }
	}

	public void keyReleased(KeyEvent e){
  	   if (e.getKeyCode() == KeyEvent.VK_ENTER){
           if (Listeners.size()>0)
            for (int i=0;i<Listeners.size();i++)
              ((ActionListener)Listeners.elementAt(i)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
          // Listeners are notified before the button is drawn raised again.
          if (pressed == true) {pressed = false;repaint();}
       }
	}

    public void keyTyped(KeyEvent e){}

}
