package com.lanvebex.vpm.editor.event;

import com.lanvebex.catweb.base.event.BusEvent;

/**
 * Class for event raised by the CADEditor.
 */
public class CADEditorEvent extends BusEvent {

  private int _nAction;
  private byte[][] _ListOfObjects;
  private byte[][] _ListOfObjects2;

  /** Constructor.
   * @param source : Object source of the event.
   * @param action : Action performed.
   * @param object : Objects affected by the event.
   */
  public CADEditorEvent(Object source, int action, byte[][] object) {
    // BusEvent receives "ANY" and a null third argument.
    super(source,"ANY",null);  	
    _nAction = action;
    _ListOfObjects = object;
  }
  
  // Copy of the previous constructor + a second object list
  public CADEditorEvent(Object source, int action, byte[][] object, byte[][] object2) {
    super(source,"ANY",null);  	
    _nAction = action;
    _ListOfObjects  = object;
    // The second list stays null when the three-argument constructor is used, so callers of
    // getObjectList2 must handle null.
    _ListOfObjects2 = object2;
  }
  
  /**
   * Returns the array as passed in, not a copy, so changes made by a listener are visible to the
   * sender.
   */
  public byte[][] getObjectList() {
    return _ListOfObjects;
  }
  // Get the second list passed with CADEditorEvent 
  public byte[][] getObjectList2() {
	return _ListOfObjects2;
  }
  // getAction : able to know the action done
  public int getAction() {
    return _nAction;
  }
  
}
