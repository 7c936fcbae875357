/*
 * Check-box cell drawn as a square that toggles between a raised and a sunken look. A mouse press
 * or the Enter key flips the state at once. Listeners are told on the mouse release or Enter
 * release, with the action command "true" or "false", which is the new state and the same text
 * that getString returns. Mouse events are enabled in the constructor, so clicking toggles the box
 * even when no listener is added.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class CellBool extends Component implements Cell{
 
  boolean selected = false;
  ActionListener actionListener;
  Vector Listeners = new Vector(0);

  public boolean isEditable(){return true;}
  public void setEditable(boolean b){}

  public boolean isSelected(){return selected;}
  public void setSelected(boolean b){selected = b;repaint();}

  protected boolean pressed = false;

  public String getString(){
   return pressed+"";
  }

  public CellBool(){this(false);}

  public CellBool(boolean pressed){
     this.pressed = pressed;
     enableEvents(AWTEvent.MOUSE_EVENT_MASK);
     // A Courier font is set only when the component has no font yet.
     if (getFont() == null) setFont(new Font("Courier",Font.PLAIN,16));
     setSize(getPreferredSize());
     // Colors come from the shared table palette keys, and the pressed fill is derived from the
     // background.
     setBackground(PortalColors.getColor("Table.Background"));
     setForeground(PortalColors.getColor("Table.Text"));
  }

  public boolean getValue(){return pressed;}

  public void setValue(boolean p){
    pressed = p;
    invalidate();repaint();
  }

  public void paint(Graphics g) {
    g.setColor(Color.lightGray);
    g.fillRect(0,0,getSize().width-1,getSize().height-1);

    // The box side is the smaller dimension minus 7, centred: at the 20 by 20 preferred size it is
    // 13 pixels wide and starts at 10 - 6 = 4.
    int min = Math.min(getSize().width,getSize().height);

    // The box is raised when not pressed and sunken when pressed.
    g.draw3DRect(getSize().width/2-(min-7)/2,getSize().height/2-(min-7)/2,min-7,min-7,!pressed);

    // A checked box is filled with the background darkened twice, inside the bevel, at side min-8.
    if (pressed)
      g.setColor(getBackground().darker().darker());
    else g.setColor(getBackground());

    g.fillRect(getSize().width/2-(min-8)/2,getSize().height/2-(min-8)/2,min-8,min-8);

    g.setColor(getForeground());
    int x=0;
    g.setColor(getForeground());

    // Selection is shown as an outline just inside the cell edge.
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
           // Listeners run after the press has already toggled the state, so the command carries
           // the new value.
           if (Listeners.size()>0) {
            for (int i=0;i<Listeners.size();i++)
              ((ActionListener)Listeners.elementAt(i)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, pressed+""));
           }
           break;
       case MouseEvent.MOUSE_PRESSED:
           // The toggle happens on press, not on release, so a press without a release still
           // changes the value.
           pressed = !pressed;
           repaint();
           break;
       }
       super.processMouseEvent(e);
   }

    public Dimension getMinimumSize() {
    	return new Dimension(20,20);
    }

    public Dimension getPreferredSize() {
   	      return getMinimumSize();
    }

	public void keyPressed(KeyEvent e){
      // Enter flips the state on key press and notifies on key release, the same way as the mouse.
      if (e.getKeyCode() == KeyEvent.VK_ENTER){
        pressed = !pressed;
        repaint();
      }
	}

	public void keyReleased(KeyEvent e){
  	   if (e.getKeyCode() == KeyEvent.VK_ENTER)
           if (Listeners.size()>0)
            for (int i=0;i<Listeners.size();i++)
              ((ActionListener)Listeners.elementAt(i)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, pressed+""));
	}

    public void keyTyped(KeyEvent e){}

}
