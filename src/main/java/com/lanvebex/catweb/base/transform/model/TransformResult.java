/*
 * Value record of a result string and the two flags there and cancelled, which
 * TransformResultHelper marshals as a struct.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformResult implements Cloneable {
	
	public String value;
	public boolean there;
	public boolean cancelled;

  public TransformResult() 
  {  }

  public TransformResult(
  	String value, boolean there, boolean cancelled )
  { 
  	this.value = value;
  	this.there = there;
  	this.cancelled = cancelled;
  }
	
	/**
	 * value is replaced by a new String; the two boolean flags come over through the shallow
	 * clone, so the copy is independent of the original.
	 */
	public Object clone() {
    try {
      TransformResult af = (TransformResult) super.clone();
      if (value != null) {
	      af.value = new String(this.value);
			}  
      return af;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }

}
