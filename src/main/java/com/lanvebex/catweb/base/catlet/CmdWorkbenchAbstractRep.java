/*
 * Base for workbench reps. It keeps the selection flag and the enabled state, and it holds a list
 * of property-change listeners that subclasses notify through firePropertyChangeEvent when a
 * workbench is picked.
 */
package com.lanvebex.catweb.base.catlet;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public abstract class CmdWorkbenchAbstractRep extends CmdRep 
implements ActionListener {

  public CmdWorkbenchAbstractRep() {
  }

  public void setSelected(boolean p_Selected) {
    isSelected = p_Selected;
  }

  public boolean isSelected() {
    return isSelected;
  }

  /**
   * The enabled flag is stored only when a component exists; otherwise the call has no effect.
   */
  public void setEnabled(boolean b) {
    if (component != null) {
      isEnabled = b;
      component.setEnabled(b);
    }
  }

  public boolean isEnabled() {
    if (component != null) {
      return component.isEnabled();
    }
    return false;
  }

  
  public abstract void add(String p_Name,Image p_Img,Image p_RoloverImg);
  
  public abstract void actionPerformed(ActionEvent e);

  /**
   * Duplicate registrations are kept, so a listener added twice is notified twice, and each remove
   * call takes out only one entry.
   */
  Vector propertyChangeListeners = new Vector(0);
  
  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeListeners.addElement(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeListeners.removeElement(l);
  }

  public void firePropertyChangeEvent(PropertyChangeEvent event) {
    Vector targets;
    int i;
    synchronized (this) {
      // Listeners are called on a snapshot taken under the lock, so any that are added or removed
      // during dispatch do not change the current loop.
      targets = (Vector) propertyChangeListeners.clone();
    }
    for (i= 0; i < targets.size(); i++) {
      ((PropertyChangeListener) targets.elementAt(i)).propertyChange(event);
    }
  }
}
