/*
 * Sends the transform model operations to the remote object as dynamic requests. The in arguments
 * are added in signature order, the result slot is typed or bound to a holder, and the value is
 * read after invoke. runAsyncBatch returns a context that getReply later takes to fetch the
 * result.
 */
package com.lanvebex.catweb.base.transform.model;

/**
 * Client stub of TransformModelIDL using the Dynamic Invocation Interface.
 */
public class _TransformModelIDLStub extends org.omg.CORBA.portable.ObjectImpl
  implements TransformModelIDL {

  public java.lang.String transform(java.lang.String name, java.lang.String[] parameters) {
    org.omg.CORBA.Request request = this._request("transform");
    request.add_in_arg().insert_string(name);
    STRINGLISTHelper.insert(request.add_in_arg(), parameters);
    org.omg.CORBA.Any result = request.return_value();
    // The result Any must be typed as a string before invoke, so that extract_string can read the
    // reply.
    result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
    request.invoke();
    return result.extract_string();
  }

  public TransformContext runAsyncBatch(TransformRequest args) {
    org.omg.CORBA.Request request = this._request("runAsyncBatch");
    TransformRequestHelper.insert(request.add_in_arg(), args);
    TransformContextHolder holder = new TransformContextHolder();
    request.return_value().insert_Streamable(holder);
    request.invoke();
    return holder.value;
  }

  public TransformResult getReply(TransformContext context) {
    org.omg.CORBA.Request request = this._request("getReply");
    TransformContextHelper.insert(request.add_in_arg(), context);
    TransformResultHolder holder = new TransformResultHolder();
    request.return_value().insert_Streamable(holder);
    request.invoke();
    return holder.value;
  }

  public static final String[] _interfaces = { "IDL:TransformModelIDL:1.0" };

  public String[] _ids() { return _interfaces; }

  public Object _deref() { return null; }
}
