/*
 * Client stub that asks the remote factory for a new transform model through a dynamic CORBA
 * request.
 */
package com.lanvebex.catweb.base.transform.model;

/**
 * Client stub of the TransformModelFactoryIDL factory interface.
 */
public class _TransformModelFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl
  implements TransformModelFactoryIDL {

  public TransformModelIDL create() {
    org.omg.CORBA.Request request = this._request("create");
    TransformModelIDLHolder holder = new TransformModelIDLHolder();
    // The holder is bound as the return value before invoke, so invoke fills it with the remote
    // model reference.
    request.return_value().insert_Streamable(holder);
    request.invoke();
    return holder.value;
  }

  public static final String[] _interfaces = { "IDL:TransformModelFactoryIDL:1.0", "IDL:CATFactoryIDL:1.0" };

  public String[] _ids() { return _interfaces; }

  public Object _deref() { return null; }
}
