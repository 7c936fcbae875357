/*
 * Bus event that carries a set of graph actions, their type names and a state telling whether they
 * were selected, changed or opened.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.graph.GraphAction;

public class GraphActionsEvent extends BusEvent {

  protected GraphAction[] listOfActions;
  protected String[] listOfTypes;
  protected int state;
  public final static int SELECTED = 0;
  public final static int CHANGED = 1;
  public final static int OPENED = 2;
  
  /**
   * typeName must hold at least one element, because its first entry becomes the event type passed
   * to BusEvent; both arrays are stored as given.
   */
  public GraphActionsEvent(Object src, GraphAction[] actions, String[] typeName, String dataflowPart, int state) {
    super(src, typeName[0], dataflowPart);
    this.listOfActions = actions;
    this.listOfTypes = typeName;
    this.state = state;
  }

  public GraphAction[] getListOfActions() {
    return listOfActions;
  }

  public String[] getListOfCATletTypes() {
    return listOfTypes;
  }

  public int getState() {
    return state;
  }
}
