/*
 * Carries an integer type, of which REFRESH_OBJECTS_MML is the only named one, and an optional
 * value that can be replaced after creation, alongside the standard event source.
 */
package com.lanvebex.catweb.cdmaBOM.event;

import java.util.EventObject;

public class VPMEvent extends EventObject
{
  public static final int REFRESH_OBJECTS_MML = 1;

  private Object myValue = null;
  private int myType = 0;

  public VPMEvent(Object source, int type) 
  {
	this(source, type, null);
  }

  public VPMEvent(Object source, int type, Object value)
  {
    super(source);
    myType = type;
    myValue = value;
  }

  public void setValue(Object value) {

    myValue = value;
  }

  public Object getValue() {

    return myValue;
  }

  public int getType() {

    return myType;
  }
}
