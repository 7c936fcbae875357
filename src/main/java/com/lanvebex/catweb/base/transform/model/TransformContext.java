/*
 * Plain value record of a short id and two flags that TransformContextHelper marshals field by
 * field; clone gives a shallow copy, which is a full copy here because every field is a primitive.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformContext implements Cloneable {
	
	public short pid;
	public boolean cancelFlag;
	public boolean finished;

  public TransformContext() 
  {  }

  public TransformContext(
    short pid, 
    boolean cancelFlag, 
    boolean finished )
  { 
  	this.pid = pid;
  	this.cancelFlag = cancelFlag;
  	this.finished = finished;
  }
	
	public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }

}
