/*
 * Gives each model a PropertyChangeSupport whose source is the model itself; subclasses fire
 * through it, and outside code registers through the two methods here.
 */
package com.lanvebex.catweb.base.catlet.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Root of all CATlet models. A model holds the data of its CATlet and tells its listeners (views,
 * commands) of every change through support.
 */
public abstract class ModelAbstract {

   /**
    * Fires the property changes of the model to its listeners. Subclasses fire through it, so it
    * is built with the model.
    */
   protected PropertyChangeSupport support = new PropertyChangeSupport(this);

   /**
    * Registers a listener that receives every property change fired by this model.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      // Adding one listener twice makes it get each event twice.
      support.addPropertyChangeListener(listener);
   }

   /**
    * Removes one registration; an unknown or null listener is ignored.
    */
   public void removePropertyChangeListener(PropertyChangeListener listener) {
      support.removePropertyChangeListener(listener);
   }
}
