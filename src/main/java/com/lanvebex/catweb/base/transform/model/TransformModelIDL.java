/*
 * Remote transform service: transform takes a name and string parameters and returns a string,
 * runAsyncBatch takes a TransformRequest and returns a TransformContext, and getReply takes a
 * TransformContext and returns a TransformResult.
 */
package com.lanvebex.catweb.base.transform.model;

public interface TransformModelIDL  extends org.omg.CORBA.Object {
  public java.lang.String transform(java.lang.String name, java.lang.String[] parameters);
  public com.lanvebex.catweb.base.transform.model.TransformContext runAsyncBatch(com.lanvebex.catweb.base.transform.model.TransformRequest args);
  public com.lanvebex.catweb.base.transform.model.TransformResult getReply(com.lanvebex.catweb.base.transform.model.TransformContext context);
  public Object _deref();
}
