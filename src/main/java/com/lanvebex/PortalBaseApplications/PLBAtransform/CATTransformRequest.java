/*
 * Request struct with a batch string, a parameter list and a reply flag, streamed by
 * CATTransformRequestHelper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

public final class CATTransformRequest
    implements Cloneable
{
public CATTransformRequest() { }
public CATTransformRequest(
  String batch, String[] parameters, boolean hasReply)
{
this.batch = batch;
this.parameters = parameters;
this.hasReply = hasReply;
}
/**
 * Copies the batch string and the parameters array, so replacing elements in the clone's array
 * leaves this one intact; the String elements themselves are shared.
 */
public Object clone() {
  try {
    CATTransformRequest that = (CATTransformRequest) super.clone();
    if( this.batch != null )
      that.batch = new String(this.batch);
    if( this.parameters != null )
      that.parameters = this.parameters.clone();
    return that;
   }
  catch( CloneNotSupportedException e ) {
    throw new Error(e.getMessage());
  }
}
public String batch;
public String[] parameters;
public boolean hasReply;
} // End class
