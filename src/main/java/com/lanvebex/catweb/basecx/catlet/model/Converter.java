package com.lanvebex.catweb.basecx.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.base2.event.ViewerListener;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
  * This class represents a converter linked to a Model.
  * It will create a stub/pointer on an external data type, used for exchange
  * by catlets (cut/paste, drop/drag, set model ...).
  */
public abstract class Converter 
implements PropertyChangeListener, Transferable, ViewerListener 
{
 
  private static Trace trace = Trace.getInstance("Converter");
 
  private Vector propertyChangeListeners;

  protected ModelCx modelCx;
  
  protected DataFlavor[] supportedDataFlavors;

  
  // ---------------------------------------------------------------------------
  //
  // Constructor and initialization functions
  // 
  public Converter(ModelCx modelCx) {
    this.modelCx = modelCx;
    // Starts with room for one listener; the Vector grows as more are added.
    propertyChangeListeners = new Vector(1);
  }

  // ---------------------------------------------------------------------------
  //
  // viewerListener interface
  // 
  public void viewerCreated(ViewerEvent event) {
    // automatic default behaviour 
  }
  
  public void viewerDestroyed(ViewerEvent event) {
    // automatic default behaviour 
    Object source = event.getSource();
    // Only a viewer that registered itself as a listener is detached, so a destroyed viewer stops
    // receiving events from this converter.
    if (source instanceof PropertyChangeListener) {
      removePropertyChangeListener((PropertyChangeListener)source);
    }
  }
  
  public void viewerEdit(ViewerEvent event) {
    // automatic default behaviour 
  }

  public void viewerSelect(ViewerEvent event) {
    // automatic default behaviour 
  }

  // ---------------------------------------------------------------------------
  //
  // propertyChangeEvent
  // 
  
  /**
    * Adds a PropertyChange listener on this converter.
    * @param aListener instance to add
    */
  public synchronized void addPropertyChangeListener(PropertyChangeListener aListener) {
    propertyChangeListeners.addElement(aListener);
  }
  
  /**
    * Removes a PropertyChange listener on this converter.
    * @param aListener instance to remove
    */
  public synchronized void removePropertyChangeListener(PropertyChangeListener aListener) {
    propertyChangeListeners.removeElement(aListener);
  }

  /**
   * Helper function which could be overloaded by specific converters.
   * Calls all property change listeners.
   * @param propertyName name of this change
   * @param oldValue old object
   * @param newValue new object
   */
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
    Vector targets;
    synchronized (this) {
      // The listeners are copied under the lock and called outside it, so a listener may add or
      // remove listeners (even itself) during delivery without disturbing this loop or blocking
      // other threads.
      targets = (Vector)propertyChangeListeners.clone();
    }
    for (int i = 0; i < targets.size(); i++) {
      PropertyChangeListener listener = (PropertyChangeListener) targets.elementAt(i);
      listener.propertyChange(event);
    }
  }

  /**
    * Converter are property Change Listener design can be reached by 
    * these functions
    * @param evt event to transfer back
    */
  public void propertyChange(PropertyChangeEvent evt) {
    // default behaviour : do nothing
  }
  
  /**
    * When using data flavors, we must have a mean to know which data flavor
    * is supported by converter.
    * @param flavor flavor to test
    */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // A converter that never set its flavors supports none, rather than failing on a null array.
    if (supportedDataFlavors == null) {
      return false;
    }
    for (int i=0 ; i<supportedDataFlavors.length ; i++) {
      // The flavor argument must not be null, since equals is called on it.
      if (flavor.equals(supportedDataFlavors[i])) {
        return true;
      }
    }
    return false;
  }
  
  /**
    * fetches supported flavors
    */
  public DataFlavor[] getTransferDataFlavors() {
    // May return null when no flavors were set; callers must handle that.
    return supportedDataFlavors;
  }
}
