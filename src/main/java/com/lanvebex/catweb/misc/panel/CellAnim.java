/*
 * Animated cell that starts playing as soon as it is built and is sized to its minimum size. It
 * never reports itself editable, only stores its selection flag, ignores keys, and has the empty
 * string as its text.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class CellAnim extends AnimComponent implements Cell{

  boolean selected = false;
 
  public boolean isEditable(){return false;}
  public void setEditable(boolean b){}

  public boolean isSelected(){return selected;}
  public void setSelected(boolean b){selected = b;}


  public CellAnim(Image img, int nb, int length){
	     super(img,nb,length);
	     setSize(getMinimumSize());
	     start();
  }
  
  public CellAnim(Vector v, int length) {
	  super(v, length);
	  setSize(getMinimumSize());
	  start();
  }

  public String getString(){return "";}

  public void keyPressed(KeyEvent e){}
  public void keyReleased(KeyEvent e){}
  public void keyTyped(KeyEvent e){}

  /**
   * Re-lays out and repaints after every bounds change, so the animation follows a resized cell.
   */
  public void setBounds(Rectangle r){
     super.setBounds(r);
     validate();
     repaint();
  }


}
