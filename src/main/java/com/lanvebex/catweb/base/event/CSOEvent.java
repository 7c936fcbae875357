/*
 * Reports a change of the kind given by an int type, with the elements involved. The class defines
 * codes 0 to 3 for add, remove, empty and replace, and the element array is stored and returned as
 * the same array.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class CSOEvent extends EventObject
{
  private int type;
  private Object [] elements;

  public static final int CSO_ADD = 0;
  public static final int CSO_REMOVE = 1;
  public static final int CSO_EMPTY = 2;
  public static final int CSO_REPLACE = 3;

  public CSOEvent(Object source,int type,Object [] elements) {
    super(source);
    this.type = type;
    this.elements = elements ;
  }
  
  public int getType()
  { return type; }  

  public Object [] getElements()
  { return elements; }
}
