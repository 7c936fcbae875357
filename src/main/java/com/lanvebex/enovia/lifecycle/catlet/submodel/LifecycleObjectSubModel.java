/*
 * Exposes the properties of one LifecycleGraph (name, type, status, sub-type and ECO control) to a
 * form-style view. Each get and set is delegated to the graph; with no graph set, getters return
 * null or false and most setters do nothing. Replacing the graph or saving fires property change
 * events. Renaming sends a LifecycleComponentEvent to registered object action listeners. The
 * graph's modification type decides whether it counts as new, modified or editable.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleObjectActionListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/**
*	This sub-model provides data to display the interactive representation (button)  corresponding to the lifecycle
*/
public class LifecycleObjectSubModel implements vpmApplicationSubModel {

    /**
     * Null until setLifecycle; every method that reads it tests for null except makemodified.
     */
    private LifecycleGraph lifecycle_ = null;
    private transient EventListenerList listenerList = new EventListenerList();
    private transient PropertyChangeSupport propSupport;
    private Trace ObjectSubmodelTrace	= Trace.getInstance("LifecycleModel");
      
  //  Constructor
    public LifecycleObjectSubModel() {
    super();
    propSupport = new PropertyChangeSupport(this);
  }

  //  Accessors and Utility Methods

  public String getTitle() {
    if (lifecycle_ == null)
      return null;
    return lifecycle_.getName();
  }
 

  //  Modifiers and Utility Methods

  public void setData() {
    // Fires 'lifecycleSaved' with the current graph as the new value, and fires nothing when no
    // graph is set.
    if (lifecycle_ != null)
      firePropertyChange("lifecycleSaved", null, lifecycle_);
  }

  public void setLifecycle(LifecycleGraph lifecycle) {
    lifecycle_ = lifecycle;
    firePropertyChange("newLifecycle", null, lifecycle_);
  }

 public void makemodified() 
 { 
	 // Requires a lifecycle to be set.
	 lifecycle_.makemodified(); 
} 

public boolean isLifecycleModified() { 
    boolean retcode = false;  
    if (lifecycle_ != null)
	{
	  System.out.println("Lifecycle Modification "+lifecycle_.getModificationType());
      // Only modification type 2 counts as modified; type 1 is reported by isLifecycleNew instead
      // and gives false here.
      if (lifecycle_.getModificationType() == 2)
        retcode = true;
    }
	
    return retcode;
}

public String getName() {
    String res = null;
    if (lifecycle_ != null)
      res = lifecycle_.getName();
    return res;
}

  public String getType() {
    String res = null;
    if (lifecycle_ != null)
      res = lifecycle_.getType();
    return res;
  }
  
  public String getStatus() {
    String res = null;
    if (lifecycle_ != null)
      res = lifecycle_.getStatus();
    return res;
  }
 public String getSubType() {
    String res = null;
    if (lifecycle_ != null)
      res = lifecycle_.getSubType();
    return res;
  }
  
  public void setName(String name, boolean modification) {
     if (lifecycle_ != null) lifecycle_.setName(name);
     // The event is sent even when no lifecycle is set, and then carries a null lifecycle. It is
     // type 9 when modification is true and 10 otherwise, both with modification type 1.
     if (modification)
	 fireLifecycleObjectActionPerformed(new LifecycleComponentEvent(this, lifecycle_, 9, 1));
	  else
      fireLifecycleObjectActionPerformed(new LifecycleComponentEvent(this, lifecycle_, 10, 1));
    
  }

  public void setType(String type) {
    if (lifecycle_ != null)
      lifecycle_.setType(type,true);
  }
  
  public void setStatus(String status) {
    if (lifecycle_ != null)
      lifecycle_.setStatus(status,true);
  }

  public void setSubType(String type) {
    if (lifecycle_ != null)
      lifecycle_.setSubType(type,true);
  }

  public void setECOControl(boolean control) {
    if (lifecycle_ != null){
    System.out.println("Lifecycle object sub model != null");
      // The true argument is passed to the graph as for the other property setters.
      lifecycle_.setECOControl(control,true);
    }
    else
      System.out.println("Lifecycle object sub model = null");
       
  }
  /**
   * With no lifecycle set this returns false.
   */
  public boolean getECOControl() {
    return lifecycle_ != null && lifecycle_.getECOControl();
  }
  
  public boolean isLifecycleNew() {
    boolean retcode = false;  
    if (lifecycle_ != null) {
      // New means modification type 1 exactly.
      if (lifecycle_.getModificationType() == 1)
        retcode = true;
    }
	
    return retcode;
  }

   public boolean isLifecycleEditable() {
    boolean retcode = false;  
    if (lifecycle_ != null)
	{
	  System.out.println("Lifecycle Modification "+lifecycle_.getModificationType());
      // Editable for every modification type except 3, so new and modified graphs both qualify.
      if (lifecycle_.getModificationType() != 3)
        retcode = true;
      System.out.println("Retcode = "+retcode);
    }
	
    return retcode;
  }
  

  //  Graph Action Handling Methods
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) { 
    propSupport.addPropertyChangeListener(listener); 
} 

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) { 
	propSupport.removePropertyChangeListener(listener); 
	} 
	protected void firePropertyChange(String property, Object oldValue, Object newValue) { 
	propSupport.firePropertyChange(property, oldValue, newValue); 
	}

  /**
   * Add an LifecycleObjectActionListener.
   *
   * @param l LifecycleObjectActionListener that will receive events
   */
  public void addLifecycleObjectActionListener(LifecycleObjectActionListener l) {

    listenerList.add(LifecycleObjectActionListener.class, l);
  }

  /**
   * Remove an LifecycleObjectActionListener.
   *
   * @param l LifecycleObjectActionListener to be removed
   */
  public void removeLifecycleObjectActionListener(LifecycleObjectActionListener l) {

    listenerList.remove(LifecycleObjectActionListener.class, l);
  }

  /**
   * Fire a lifecycle object action event.
   *
   * @param e LifecycleComponentEvent fired
   */ 
  protected void fireLifecycleObjectActionPerformed(LifecycleComponentEvent e) {

    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // Listener class and instance sit in adjacent slots, so i steps over class slots by 2 and i
      // + 1 is the matching listener.
      if (listeners[i] == LifecycleObjectActionListener.class) {
        ((LifecycleObjectActionListener) listeners[i + 1]).lifecycleObjectActionPerformed(e);
      }
    }
  }
}
