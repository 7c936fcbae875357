package com.lanvebex.catweb.base.awt;

/**
 * Groups ImageButton used for unique sticky selection.
 */
public class ImageButtonGroup {

 /** The current selected ImageButton. */
 private ImageButton current;

 /** Gets the current selected ImageButton. */
 public ImageButton getCurrent() {
  return current;
 }

 /** Sets the current selected ImageButton.
  * @param b The ImageButton to manage (if in the group).
  */
 public synchronized void setCurrent(ImageButton b) {
  // Only a button already assigned to this group can become current. The old current button is set
  // UP before the new one is set DOWN, so at most one is ever down.
  if ((b == null) || (b.getImageButtonGroup() != this)) {
    return;
  }
  // unselect the old one 
  if (current != null) { 
    current.setState(ImageButton.UP);
  }
  current = b;
  current.setState(ImageButton.DOWN);
 }
 
 /** Unselects the current selected ImageButton. */
 public synchronized void unselectAll() {
  if (current != null) {
    current.setState(ImageButton.UP);
  }
  current = null;
 }


 /** Returns a lightster and a simple String for the group and its 
  * imagebutton. 
  */
 public String toString() {
  StringBuffer buff = new StringBuffer();
  buff.append(getClass().getName() + "[");
  buff.append("current=" + current);
  buff.append("]");
  return buff.toString();
 }

} // end of class
