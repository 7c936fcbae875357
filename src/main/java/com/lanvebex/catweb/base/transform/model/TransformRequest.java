/*
 * Value record of a batch string, its string parameters and a hasReply flag, which
 * TransformRequestHelper marshals as a struct.
 */
package com.lanvebex.catweb.base.transform.model;

public final class TransformRequest implements Cloneable {
	
	public String batch;
	public String[] parameters;
	public boolean hasReply;

  public TransformRequest() 
  {  }

  public TransformRequest(
  	String batch, 
  	String[] parameters, 
  	boolean hasReply )
  { 
  	this.batch = batch;
  	this.parameters = parameters;
  	this.hasReply = hasReply;
  }
	
	/**
	 * batch gets a new String and parameters a cloned array, so the copy's array can be changed
	 * without touching the original; the strings inside that array stay shared.
	 */
	public Object clone() {
    try {
    	TransformRequest af = (TransformRequest) super.clone();
      if (batch != null) {
	      af.batch = new String(this.batch);
			}  
      if (parameters != null) {
    	  af.parameters = this.parameters.clone();
			}  
      return af;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }

}
