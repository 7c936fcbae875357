/*
 * Adapts a LifecycleGraph to the graph view. The view asks for grid size, labels, icons and
 * connection end points by grid coordinates, and this class answers by looking up states and gates
 * in the current lifecycle. Clicks and edits reported by the view arrive through graphSelected and
 * graphModified. These record the selected state or gate and pass a LifecycleComponentEvent to
 * registered selection listeners. Structural edits call doLayout on the lifecycle before
 * notifying, so coordinates read afterwards match the new layout. Until setLifecycle is called,
 * the count getters return 0 and getConnectionInfo returns null.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.graph.event.GraphActionListener;
import com.lanvebex.enovia.graph.event.GraphComponentEvent;
import com.lanvebex.enovia.graph.event.GraphSelectionListener;
import com.lanvebex.enovia.graph.model.AbstractGraphModel;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

/**
 *	This sub-model provides data to display the graphical representation of the lifecycle
 */
public class LifecycleGraphicalSubModel extends AbstractGraphModel implements vpmApplicationSubModel, GraphSelectionListener, GraphActionListener {

  /**
   * The lifecycle being displayed; null until setLifecycle, and most methods test for null before
   * using it.
   */
  private LifecycleGraph lifecycle_;
  private transient PropertyChangeSupport propSupport; 
  /**
   * At most one of selectedState_ and selectedGate_ is non-null: each selection method clears the
   * other, and setLifecycle clears both.
   */
  private transient LifecycleState selectedState_ = null;
  private transient LifecycleGate selectedGate_ = null;
  /**
   * Both icons are loaded once per instance and returned for every cell and transition whatever
   * coordinates are asked for.
   */
  private transient ImageIcon stateIcon_ = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/State.gif"));
  private transient ImageIcon transitionIcon_ = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/newGate.gif"));
  private Trace GraphicalSubmodelTrace	= Trace.getInstance("LifecycleModel");
  /**
   * These flags are only stored and returned through their accessors; nothing in this class reads
   * them to change its own output.
   */
  private boolean isForward = true;
  private boolean isBackward = true;
  

  //  Constructor
  public LifecycleGraphicalSubModel() {
    super();
    propSupport = new PropertyChangeSupport(this);
    // Replaces the listener list inherited from AbstractGraphModel; fireLifecycleComponentSelected
    // reads this list.
    listenerList = new EventListenerList();
  }

  //  Accessors and Utility Methods

  public LifecycleGate getSelectedGate() {
    return selectedGate_;
  }

  public LifecycleState getSelectedState() {
    return selectedState_;
  }

  public String getTitle() {
    if (lifecycle_ == null)
      return null;
    return lifecycle_.getName();
  }


  //  Modifiers and Utility Methods

  public void setLifecycle(LifecycleGraph lifecycle) {
    GraphicalSubmodelTrace.println("[GraphicalSubmodel] New lifecycle is set in the graph submodel", 50);
    lifecycle_ = lifecycle;
    // Selections are cleared because they refer to states or gates of the previous lifecycle.
    selectedState_ = null;
    selectedGate_ = null;
    // Layout runs before listeners hear of the new graph, so any coordinates they read back
    // already belong to it.
    if (lifecycle_ != null)
      lifecycle_.doLayout();

    // With a null old value, PropertyChangeSupport delivers the event even when the same lifecycle
    // object is set again.
    firePropertyChange("newGraph", null, lifecycle_);
    fireDataChanged();
  }

  public void refreshTitle() {
    firePropertyChange("refreshTitle", null, lifecycle_);
  }

  public void gateSelected(Point src, Point dst) {
    if (lifecycle_ != null) {
      // The gate is resolved from the two end points the view reports; if no gate matches, the
      // result is null and listeners still receive that null.
      selectedGate_ = lifecycle_.getGateByCoordinates(src, dst);
      selectedState_ = null;
      fireLifecycleComponentSelected(new LifecycleComponentEvent(this, selectedGate_, 4, lifecycle_.getModificationType()));
    }
  }


  public void stateSelected(Point p) {
    if (lifecycle_ != null) {
      selectedState_ = lifecycle_.getStateByCoordinates(p);
      selectedGate_ = null;
      fireLifecycleComponentSelected(new LifecycleComponentEvent(this, selectedState_, 6, lifecycle_.getModificationType()));
    }
  }

  public void graphSelected(GraphComponentEvent e) {
    // State events are checked first; an event that is neither a state nor a transition event is
    // ignored.
    if (e.isStateEvent()) {
      stateSelected(e.getStateCoordinates());
    } else if (e.isTransitionEvent()) {
      gateSelected(e.getTransitionSource(), e.getTransitionDestination());
    }
  }

  public void graphModified(GraphComponentEvent e) {
    if (e.isTransitionEvent()) {
      // event type 0: a transition has been created
      if (e.getEventType() == 0)
        gateCreated(e.getTransitionSource(), e.getTransitionDestination());
    }

  }

  public void gateDeleted(LifecycleGate gate_) {
    // Expects a lifecycle to be set. It relays out the whole graph, refreshes the view, then sends
    // selection listeners event type 5 with a null gate.
    lifecycle_.doLayout();
    fireDataChanged();
    fireLifecycleComponentSelected(new LifecycleComponentEvent(this, (LifecycleGate) null, 5, lifecycle_.getModificationType()));
  }

  public void addState() {
    LifecycleState newState = null;
    Point coordinates = null;
    // A new state starts with a sub-state string of ten 'N' characters.
    char[] control = {'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N'};
    String controlString = new String(control);
    GraphicalSubmodelTrace.println("[GraphicalSubmodel] Creating a new state", 30);
    // Without a lifecycle, or with one that is not modifiable, nothing is created and no event
    // fires.
    if ((lifecycle_ != null) && lifecycle_.isModifiable()) {
      newState = new LifecycleState(EnoviaLanguage.LifecycleRB.getString("newLifecycleState"), lifecycle_);
      newState.setSubState(controlString);
      lifecycle_.doLayout();
      // Coordinates are read after doLayout, so the 'state selected' event carries the position
      // the new state has in the relaid graph.
      coordinates = newState.getCoordinates();
      fireDataChanged();
      firePropertyChange("state selected", null, coordinates);
    }
  }

  public void deleteState(LifecycleState state) {
    if ((lifecycle_ != null) && lifecycle_.isModifiable()) {
      lifecycle_.removeState(state);
      lifecycle_.doLayout();
      fireDataChanged();
    }
  }


  public void gateCreated(Point src, Point dst) {
    LifecycleGate newTransition = null;
    String sourceStateTitle = null;
    String destinationStateTitle = null;
    LifecycleState sourceState = null;
    LifecycleState destinationState = null;
    GraphicalSubmodelTrace.println("[GraphicalSubmodel] Creating a new gate", 30);
    if ((lifecycle_ != null) && lifecycle_.isModifiable()) {
      // A gate is created only if none already joins these two points, so repeating a drag between
      // the same states adds nothing.
      if ((lifecycle_.getGateByCoordinates(src, dst)) == null) {
        sourceState = lifecycle_.getStateByCoordinates(src);
        destinationState = lifecycle_.getStateByCoordinates(dst);

        // Titles are captured before layout because they are the keys used to find the states
        // again afterwards.
        sourceStateTitle = sourceState.getState();
        destinationStateTitle = destinationState.getState();
        newTransition = new LifecycleGate(lifecycle_);
        // The gate is attached to its source state, while its target is recorded only by state
        // name.
        sourceState.addGate(newTransition, true);
        newTransition.setNextState(destinationStateTitle);
        lifecycle_.doLayout();
        // the layout may move the states, so look them up again for their new coordinates
        sourceState = lifecycle_.getStateByName(sourceStateTitle);
        destinationState = lifecycle_.getStateByName(destinationStateTitle);
        fireDataChanged();
        // Old and new values are the two end coordinates; PropertyChangeSupport drops the event
        // when both are non-null and equal.
        firePropertyChange("transition selected", sourceState.getCoordinates(), destinationState.getCoordinates());
      }
    }
  }

  public void stateModified(LifecycleState state) {
    fireDataChanged();
  }

  public void gateModified(LifecycleGate gate) {
    fireDataChanged();
  }

  public boolean isSelectedStateModifiable() {
    // True only when the selected state has modification type 1 or 2; false when nothing is
    // selected.
    boolean retcode = false;
    int modificationType = -1;
    if (selectedState_ != null) {
      modificationType = selectedState_.getModificationType();
      if ((modificationType == 1) || (modificationType == 2))
        retcode = true;
    }

    return retcode;
  }

  public void setSelectedSubState(String newSubState) {
    // Does nothing when no state is selected.
    if (selectedState_ != null)
      selectedState_.setSubState(newSubState);
  }

  public String getSelectedSubState() {
    String retValue = null;
    if (selectedState_ != null)
      retValue = selectedState_.getSubState();
    return retValue;
  }

  public String getSelectedStateName() {
    String retValue = null;
    if (selectedState_ != null)
      retValue = selectedState_.getState();
    return retValue;
  }

  //  Graph Model Implementation Methods
  public int getColumnNum() {
    // With no lifecycle the grid reports 0 columns, and the next two getters report 0 rows and 0
    // states.
    int retValue = 0;
    if (lifecycle_ != null)
      retValue = lifecycle_.getColNum();
    return retValue;
  }

  public int getRowNum() {
    int retValue = 0;
    if (lifecycle_ != null)
      retValue = lifecycle_.getRowNum();
    return retValue;
  }

  public int getStatesNum() {
    int retValue = 0;
    if (lifecycle_ != null)
      retValue = lifecycle_.getStatesNum();
    return retValue;
  }

  public String getStateName(int row, int col) {
    String retValue = null;
    String outputTag = null;
    String outputName = null;
    String retValueN = null;
    Point coord = null;
    if (lifecycle_ != null) {
      outputTag = lifecycle_.getName();
      // The row is used as x and the column as y of the lookup point.
      coord = new Point(row, col);
      LifecycleState state = lifecycle_.getStateByCoordinates(coord);
      if (state != null)
        retValue = state.getState();

    }

    try {
      GraphicalSubmodelTrace.println("********LifecycleGraphicalSubModel::getStateName*********");
      GraphicalSubmodelTrace.println("\tCurrent Graph Name is " + outputTag);
      GraphicalSubmodelTrace.println("\tSearched Graph Name is " + outputTag + "_Graph");
      GraphicalSubmodelTrace.println("\tCurrent state is " + retValue);
      GraphicalSubmodelTrace.println("\tSearched state is " + outputTag + "." + retValue);
      // The first lookup of the '<name>_Graph' key acts as a check that the lifecycle has entries
      // at all; its value is then overwritten by the per-state key. For lifecycle 'Doc' the keys
      // are 'Doc_Graph' and then 'Doc.' followed by the state name with special characters
      // removed.
      outputName = EnoviaLanguage.LifecycleRB.getString(outputTag + "_Graph");
      outputName = EnoviaLanguage.LifecycleRB.getString(outputTag + "." + VPMNLSUtils.removeSpecialChars(retValue));
      GraphicalSubmodelTrace.println("\tConverting State Name to " + outputName);
      retValueN = outputName;
    } catch (Exception ex) {
      GraphicalSubmodelTrace.println("\tNo State Name conversion");
      retValueN = retValue;
    }
    return retValueN;
  }

  public javax.swing.ImageIcon getStateIcon(int row, int col) {
    return stateIcon_;
  }

  public String getTransitionName(Point src, Point dst) {
    String retValue = null;
    String retValueN = null;
    String outputTag = null;
    String outputName = null;
    if (lifecycle_ != null) {
      outputTag = lifecycle_.getName();
      LifecycleGate gate = lifecycle_.getGateByCoordinates(src, dst);
      if (gate != null)
        retValue = gate.getTerminal();
    }


    try {
      GraphicalSubmodelTrace.println("********LifecycleGraphicalSubModel::getTransitionName*********");
      GraphicalSubmodelTrace.println("\tCurrent Graph Name is " + outputTag);
      GraphicalSubmodelTrace.println("\tSearched Graph Name is " + outputTag + "_Graph");
      GraphicalSubmodelTrace.println("\tCurrent gate is " + retValue);
      GraphicalSubmodelTrace.println("\tSearched gate is " + outputTag + "." + retValue);
      outputName = EnoviaLanguage.LifecycleRB.getString(outputTag + "_Graph");
      outputName = EnoviaLanguage.LifecycleRB.getString(outputTag + "." + VPMNLSUtils.removeSpecialChars(retValue));
      GraphicalSubmodelTrace.println("\tConverting gate name to " + outputName);
      retValueN = outputName;
    } catch (Exception ex) {
      // On any lookup failure the raw terminal is returned, or null if no gate joins the two
      // points.
      GraphicalSubmodelTrace.println("\tNo gate name conversion");
      retValueN = retValue;
    }
    return retValueN;
  }

  public javax.swing.ImageIcon getTransitionIcon(Point src, Point dst) {
    return transitionIcon_;
  }

  public Point[] getConnectionInfo(Point p) {
    LifecycleState state = null;
    LifecycleGate gateTemp = null;
    LifecycleState stateTemp = null;
    Point[] retValue = null;
    Vector connections = new Vector();
    if (lifecycle_ != null) {
      state = lifecycle_.getStateByCoordinates(p);
      // Returns null when there is no lifecycle or no state at p, and an empty array when the
      // state has no gates.
      if (state != null) {
        int gatesNum = state.getGatesNum();
        if (gatesNum > 0) {
          for (int i = 0; i < gatesNum; i++) {
            gateTemp = state.getNthGate(i);
            if (gateTemp != null) {
              // Gates store their target by name, so each name is resolved to a state, and gates
              // naming no existing state are skipped. A state with three gates, one naming a
              // missing state, yields two points.
              stateTemp = lifecycle_.getStateByName(gateTemp.getNextState());
              if (stateTemp != null)
                connections.addElement(stateTemp.getCoordinates());
            }
          }
        }
        retValue = new Point[connections.size()];
        connections.copyInto(retValue);
      }
    }
    return retValue;
  }

  public String[] getCommandInfo(Point src, Point dst) {
    // No command information is supplied for any transition.
    return null;
  }

  public boolean getForwardFlag() {
    return isForward;
  }

  public boolean getBackwardFlag() {
    return isBackward;
  }

  public void setForwardFlag(boolean isForward_) {
    isForward = isForward_;
  }

  public void setBackwardFlag(boolean isBackward_) {
    isBackward = isBackward_;
  }


  //  Graph Action Handling Methods
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    propSupport.addPropertyChangeListener(listener);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    propSupport.removePropertyChangeListener(listener);
  }

  protected void firePropertyChange(String property, Object oldValue, Object newValue) {
    // PropertyChangeSupport drops the event only when both values are non-null and equal, so every
    // call here with a null old value is delivered.
    propSupport.firePropertyChange(property, oldValue, newValue);
  }


  /**
   * Add an LifecycleComponentSelectionEventListener.
   *
   * @param l LifecycleComponentSelectionEventListener that will receive events
   */
  public void addLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener l) {

    listenerList.add(LifecycleComponentSelectionEventListener.class, l);
  }

  /**
   * Remove an LifecycleComponentSelectionEventListener.
   *
   * @param l LifecycleComponentSelectionEventListener to be removed
   */
  public void removeLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener l) {

    listenerList.remove(LifecycleComponentSelectionEventListener.class, l);
  }

  /**
   * Fire an Object selection event.
   *
   * @param e LifecycleComponentEvent fired
   */
  protected void fireLifecycleComponentSelected(LifecycleComponentEvent e) {

    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // getListenerList stores each listener class and listener in adjacent slots, so i moves by 2
      // over the class slots and i + 1 holds the listener.
      if (listeners[i] == LifecycleComponentSelectionEventListener.class) {
        ((LifecycleComponentSelectionEventListener) listeners[i + 1]).lifecycleComponentSelected(e);
      }
    }
  }
}
