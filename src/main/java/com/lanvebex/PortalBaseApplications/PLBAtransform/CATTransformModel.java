/*
 * Remote interface offering a direct string transform, plus runAsyncBatch, which returns a context
 * of the type getReply takes to fetch a result.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

public interface CATTransformModel
    extends org.omg.CORBA.Object
{
  public abstract String transform(String request, String[] parms);
  public abstract CATTransformContext runAsyncBatch(CATTransformRequest rq);
  public abstract CATTransformResult getReply(CATTransformContext ctx);
  public abstract Object _deref();
}
