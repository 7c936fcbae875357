/*
 * Combo-box cell sized to its minimum size at creation. It always reports itself not editable
 * while passing setEditable on to ComboBox2, only stores its selection flag, ignores keys, and has
 * the empty string as its text.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class CellComboBox extends ComboBox2 implements Cell{

  boolean selected = false;

  public boolean isEditable(){return false;}
  public void setEditable(boolean b){super.setEditable(b);}

  public boolean isSelected(){return selected;}
  public void setSelected(boolean b){selected = b;}

  public CellComboBox(){
    super();
    setSize(getMinimumSize());
  }

  public String getString(){return "";}

  public void keyPressed(KeyEvent e){}
  public void keyReleased(KeyEvent e){}
  public void keyTyped(KeyEvent e){}

  /**
   * Re-lays out and repaints after each bounds change so the box fits the new cell.
   */
  public void setBounds(Rectangle r){
     super.setBounds(r);
     validate();
     repaint();
  }

}
