package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.event.CSOEvent;
import com.lanvebex.catweb.base.event.CSOListener;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 *  This class describes the CATWeb Selected Object.
 *
 *
 */
public class CSO {  
  /** The trace for this Class. */
  private static Trace trace = Trace.getInstance("CSO");  

  /** The Objects value */
  private Vector selectedElements    = new Vector(0);
  
  /** The CSO listener vector.*/
  private Vector csoListeners        = new Vector(0);


  /**
   * Constructs a CATWeb Selected Object.
   */
  public CSO(){
  }

  /**
   * Adds any Object to the CATWeb SO.
   * @param Object any generic object
   */  
  public void addElement(Object obj){
    // A null object is ignored, so it is never stored and no listener sees it.
    if( obj == null )
       return;
    
    // if the CSO already contains the object, we never do
    // anything
    if( locate(obj) > -1 )
       return;

    // Duplicates are rejected by the equals-based lookup above, so each element appears once and
    // listeners get one add event per distinct object.
    selectedElements.addElement(obj);
    // event type 0: element added
    fireCSOEvent(0, new Object[] { obj });
  }
  

  /**
   * Removes an Object from the CATWeb SO.
   * @param Object any generic object
   */  
  public void removeElement(Object obj){
    if( obj == null )
      return;

    // Removing an object that is not selected fires no event.
    if( locate(obj)==-1 )
       return;
    
    selectedElements.removeElement(obj);
    // event type 1: element removed
    fireCSOEvent(1, new Object[] { obj });  
  }
  
  /**
   * Removes all Objects from the CATWeb SO.
   */  
  public void empty(){

    // Emptying an already empty selection fires no event.
    if( selectedElements.size() == 0 )
       return;

    // The elements are copied before clearing so the emptied event can still carry every object
    // that was removed.
    Object[] selObs = new Object[ selectedElements.size() ];
    selectedElements.copyInto(selObs);

    selectedElements.removeAllElements();
    // event type 2: emptied
    fireCSOEvent(2, selObs );
  }
  
 /**
   * Replace selected objects by this one
   */  
  public void replace(Object obj) {
    // Unlike addElement, this accepts null and skips the duplicate check, and it always fires an
    // event even if the selection already held just this object.
    selectedElements.removeAllElements();
    selectedElements.addElement(obj);
    // event type 3: replaced
    fireCSOEvent(3, new Object[] { obj });
  }
  
  /**
   * Gets the count of the Objects in the CATWeb SO.
   * @return number of elements.
   */ 
  public int getSize(){
    return selectedElements.size();
  }
   
  /**
   * Gets the ith Object in the CATWeb SO.
   * @param Element number
   * @return ith Object if exists, else null
   */ 
  public Object getElement(int i){
    // Out-of-range indexes, negative ones included, give null rather than an exception.
    if( (i < selectedElements.size()) && (i >= 0) )
      return selectedElements.elementAt(i);
    else
      return null;
  }

  /**
   * @return an array containing the current selected objects
   */

  public Object [] getElements(){
    Object [] array;    
    // This locks the CSO itself, but addElement, removeElement, empty and replace do not take that
    // lock, so the copy is only consistent against other callers that lock the CSO.
    synchronized(this) {
    array = new Object[selectedElements.size()];
    selectedElements.copyInto(array);
    }
    return array;
  }

    /**
   * Gets the index of the Object in the CATWeb SO.
   * @param Object any generic object to locate into the SO.
   * @return index of object, -1 if it doesn't exists.
   */
  public int locate(Object obj) {
    // Matching uses equals, not identity, so an equal but distinct object counts as already
    // selected.
    return selectedElements.indexOf(obj);
  }
  
       
  /**
   * Adds a CSOListener to the Vector, this is synchronized.
   */ 
  public synchronized void addCSOListener(CSOListener csoListener) {
    csoListeners.addElement(csoListener);
  }

  /**
   * Removes a CSOListener from the Vector, this is synchronized.
   */ 
  public synchronized void removeCSOListener(CSOListener csoListener) {
    csoListeners.removeElement(csoListener);
  }
 
  /**
   * Convenience method to notify all CSO listeners of the CSOEvent.
   * @param csoType       Type of the CSO method that was invoked.
   */
  public void fireCSOEvent(int csoType,Object [] object) {
    
    trace.println("CSO.fireCSOEvent ()");

    Vector clones;
    synchronized(this) {
      // Listeners are copied under the same lock used by add/removeCSOListener, so a listener may
      // add or remove listeners from csoChanged without disturbing this loop.
      clones = (Vector) (csoListeners.clone());
    }

    // One event instance is shared by every listener in this round.
    CSOEvent csoEvent = new CSOEvent(this,csoType,object);

    for (int i=0; i < clones.size(); i++) {
      CSOListener csoListener = (CSOListener) (clones.elementAt(i));
      csoListener.csoChanged(csoEvent);
    }
  }
}
