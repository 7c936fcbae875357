/*
 * Plain data struct holding a short pid and two boolean flags, streamed field by field by
 * CATTransformContextHelper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

public final class CATTransformContext
    implements Cloneable
{
public CATTransformContext() { }
public CATTransformContext(short pid, boolean cancelFlag, boolean finished) {
this.pid = pid;
this.cancelFlag = cancelFlag;
this.finished = finished;
}
/**
 * A shallow copy is enough because every field is a primitive.
 */
public Object clone() {
try
{
return super.clone();
}
catch(CloneNotSupportedException e) {
throw new Error(e.getMessage());
}
}
public short pid;
public boolean cancelFlag;
public boolean finished;
}
