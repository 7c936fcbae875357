/*
 * Result struct holding a value string plus there and cancelled flags, streamed by
 * CATTransformResultHelper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

public final class CATTransformResult implements Cloneable
{
public CATTransformResult() { }
public CATTransformResult(String value, boolean there, boolean cancelled)
{
this.value = value;
this.there = there;
this.cancelled = cancelled;
}
/**
 * Copies the value string; super.clone() already copies the two flags.
 */
public Object clone() {
  try
  {
    CATTransformResult that = (CATTransformResult) super.clone();
    if( this.value != null )
      that.value = new String(this.value);
    return that;
  }
  catch( CloneNotSupportedException e ) {
    throw new Error(e.getMessage());
  }
}
public String value;
public boolean there;
public boolean cancelled;
}
