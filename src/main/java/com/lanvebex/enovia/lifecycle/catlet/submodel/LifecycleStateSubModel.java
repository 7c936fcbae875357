/*
 * Holds one lifecycle state and answers its name, substate, graph name and control flag, giving
 * null, false or a default value when no state is set. Changes reach observers in two ways:
 * property change events sent through a PropertyChangeSupport, and LifecycleComponentEvents sent
 * to LifecycleStateActionListeners kept in a Swing EventListenerList. setState(LifecycleState)
 * installs the state object, and the other setters then edit that same object in place.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleStateActionListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

public class LifecycleStateSubModel implements vpmApplicationSubModel{
    /**
     * The wrapped state; every getter checks it for null before use.
     */
    private LifecycleState	state_ = null;
    private boolean ecocontrol;
    private transient EventListenerList 	listenerList = new EventListenerList();
    private transient PropertyChangeSupport	propSupport = new PropertyChangeSupport(this);
    private Trace StateSubmodelTrace = Trace.getInstance("LifecycleModel");
    
    /**
	 * The empty constructor
	 */
	public LifecycleStateSubModel() {
		super();
	}
	
        //Implement the vpmApplicationSubModel interface
        public String getTitle() {
        	if (null == state_) {
        		return null;
        	}
        	return state_.getState();
        }

        public void setState(LifecycleState state) {
            state_ = state;
        	// The old value is passed as null, so PropertyChangeSupport never drops the event as
        	// unchanged, even when the same state is set again.
        	firePropertyChange("newState", null, state_);
        }

        public void setData () {
		// Only announces "stateSaved" to listeners, and only while a state is set; nothing is
		// written here.
		if ( state_ != null ) {
        		firePropertyChange("stateSaved", null, state_);
		}
        }
	public String getGraphName() {
		String graphName = null;
		if (state_ != null) {
			LifecycleGraph graph = state_.getGraph();
			if (graph != null) {
				graphName = graph.getName();
			}
		}	
		return graphName;
	}
	public String getState(){
		String stateName = null;
		if (state_ != null) {
			stateName =  state_.getState();
		}
		return stateName;
	}
        public boolean getECOControl(){
                LifecycleGraph graph = (state_ != null) ? state_.getGraph() : null;
                // Recomputed from the state's graph on each call and stored in the field; it is
                // false when either the state or its graph is missing.
                ecocontrol = graph != null && graph.getECOControl();
		return ecocontrol;
        }

	public String getSubState() {
		String subStateName = null;
		if (state_ != null) {
			subStateName =  state_.getSubState();
		}
		// Only trimmed lengths of 6 or 10 pass, returned untrimmed. For example, null or "ABC"
		// (length 3) become ten N characters, while " ABCDEF " (trimmed length 6) comes back with
		// its spaces.
		if (subStateName == null || (subStateName.trim().length() != 6 && subStateName.trim().length() != 10) ) {
			subStateName = "NNNNNNNNNN";
		}
		return subStateName;
	}

	/*
	 * Method to set the state name
	 */
	public void setState(String name) {
		if ( state_ != null) {
			state_.setState(name);
		}
		// Fires even when no state is set; the name is then dropped and the event carries a null
		// state.
		fireLifecycleStateActionPerformed(new LifecycleComponentEvent(this, state_, 7, 1));

        	firePropertyChange("newState", null, state_);
	}
	
	/*
	 * Method to set the sub state name
	 */
	public void setSubState(String name) {
		if ( state_ != null) {
			state_.setSubState(name);
		}
	}	

	public boolean isStateEditable(){
		boolean editable = false;
		if ( state_ != null ) {
			System.out.println("*******State != null");
			// A state is editable when it is present and its modification type is anything but 3.
			if (state_.getModificationType() != 3 ) {
				System.out.println("*******Lifecycle Existing");
				editable = true;
			}
		}
		return editable;
	}
 
        public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
            propSupport.addPropertyChangeListener(listener);
        }
        
        public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
            propSupport.removePropertyChangeListener(listener);
        }
        
        protected void firePropertyChange(String propname, Object oldValue, Object newValue) {
            propSupport.firePropertyChange(propname,oldValue,newValue);
        }
  	
  	public void addLifecycleStateActionListener(LifecycleStateActionListener listener) {
	    listenerList.add(LifecycleStateActionListener.class,listener);
	}

  	public void removeLifecycleStateActionListener(LifecycleStateActionListener listener) {
	    listenerList.remove(LifecycleStateActionListener.class,listener);
	}

	protected void fireLifecycleStateActionPerformed(LifecycleComponentEvent event) {
            Object[] listeners = listenerList.getListenerList();
            // EventListenerList stores class and listener in alternating slots, so the loop steps
            // back two at a time from the last pair and notifies the most recently added listener
            // first.
            for (int i = listeners.length-2; i>=0; i-=2) {
            	if (listeners[i] == LifecycleStateActionListener.class ) {
                    ((LifecycleStateActionListener)listeners[i+1]).lifecycleStateActionPerformed(event);
            	}
            }
        }								  
}
